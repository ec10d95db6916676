/*
 * A span that passes a click on a mention to the owning text view's callback, with the mention's
 * name.
 */
package app.ui.mention.span;

import android.view.View;

import com.galdarel.messenger.ui.customview.mentions.textview.MentionTextView;

public class MentionClickSpan extends ColorClickableSpan {

    public final MentionTextView textView;
    public final MentionInfo mention;

    public MentionClickSpan(MentionTextView textView, int textColor, int highlightColor,
                     boolean underlineText, MentionInfo mention) {
        super(textColor, highlightColor, underlineText);
        this.textView = textView;
        this.mention = mention;
    }

    @Override
    public void onClick(View widget) {
        // Nothing happens when no callback is set. A name of "all" in any case, such as "ALL", is
        // ignored.
        if (textView.mentionCallBack != null) {
            String id = mention.name;
            if (id.toLowerCase().equals("all")) return;
            textView.mentionCallBack.onMention(id);
        }
    }

}

/*
 * Markwon plugin that CollapsibleTextView adds when it renders markdown text; it sets the theme's
 * link color to a fixed blue parsed from a hex string.
 */
package app.chatbot.itembot.binding;

import android.graphics.Color;

import androidx.annotation.NonNull;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.core.MarkwonTheme;

public class MarkdownLinkColorPlugin extends AbstractMarkwonPlugin {

    public MarkdownLinkColorPlugin(CollapsibleTextView owner) {
        super();
    }

    // Sets the link color used in rendered markdown
    @Override
    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
        builder.linkColor(Color.parseColor("#008EFF"));
    }


}

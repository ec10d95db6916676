package app.chat.viewholder;

import android.widget.TextView;

import e.b.a.v.c_2;

public final class MentionTextHandler implements c_2.e_2 {
    /**
     * Holds no state, so a single shared instance is reused everywhere.
     */
    public static final MentionTextHandler INSTANCE = new MentionTextHandler();

    private MentionTextHandler() {}

    @Override
    public final boolean a(TextView view, String text) {
        ChatMessageViewHolder4.acceptLink(view, text);
        return true;
    }
}

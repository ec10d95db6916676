package app.chat.viewholder;

import android.widget.TextView;

import e.b.a.v.c_2;

public final class LinkTextHandler  implements c_2.e_2 {
    /**
     * Stateless, so one shared instance serves every view, and construction is blocked.
     */
    public static final LinkTextHandler INSTANCE = new LinkTextHandler();

    private LinkTextHandler() {}

    @Override
    public final boolean a(TextView view, String text) {
        ChatMessageViewHolder3.onLinkLongClick(view, text);
        return true;
    }
}

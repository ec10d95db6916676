package app.chat.viewholder;

import android.widget.TextView;

import e.b.a.v.c_2;

public final class ForwardTextHandler  implements c_2.e_2 {
    /**
     * Stateless, so one shared instance serves all views, and no other code can construct one.
     */
    public static final ForwardTextHandler INSTANCE = new ForwardTextHandler();

    private ForwardTextHandler() {}

    @Override
    public final boolean a(TextView view, String text) {
        ChatMessageViewHolder.consumeLinkLongClick(view, text);
        return true;
    }
}

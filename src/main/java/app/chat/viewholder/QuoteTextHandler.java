package app.chat.viewholder;

import android.widget.TextView;

import e.b.a.v.c_2;

public final class QuoteTextHandler implements c_2.e_2 {
    /**
     * No state is held, so one shared instance is reused, and construction is blocked.
     */
    public static final QuoteTextHandler INSTANCE = new QuoteTextHandler();

    private QuoteTextHandler() {}

    @Override
    public final boolean a(TextView view, String text) {
        MessageViewHolder.consumeLinkClick(view, text);
        return true;
    }
}

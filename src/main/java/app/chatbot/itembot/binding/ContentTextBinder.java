package app.chatbot.itembot.binding;

import android.widget.TextView;

/**
 * Stateless singleton. a hands off to CollapsibleTextView.bindText and always returns false.
 */
public final class ContentTextBinder implements e.b.a.v.c_2.d_2 {

    public static final ContentTextBinder INSTANCE = new ContentTextBinder();

    private ContentTextBinder() {
    }

    @Override
    public final boolean a(TextView textView, String text) {
        CollapsibleTextView.bindText(textView, text);
        return false;
    }
}

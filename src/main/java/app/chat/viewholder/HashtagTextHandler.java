package app.chat.viewholder;

import android.widget.TextView;

import e.b.a.v.c_2;

public final class HashtagTextHandler implements c_2.e_2 {
    /**
     * One shared stateless instance, and the private constructor prevents any others.
     */
    public static final HashtagTextHandler INSTANCE = new HashtagTextHandler();

    private HashtagTextHandler() {}

    @Override
    public final boolean a(TextView view, String text) {
        TextReplyReceiveViewHolder.onLinkLongClick(view, text);
        return true;
    }
}

package app.chat.viewholder;

import android.widget.TextView;

import e.b.a.v.c_2;

public final class VoiceTextHandler implements c_2.e_2 {
    /**
     * Stateless, so a single shared instance is used, and construction is blocked.
     */
    public static final VoiceTextHandler INSTANCE = new VoiceTextHandler();

    private VoiceTextHandler() {}

    @Override
    public final boolean a(TextView view, String text) {
        MediaReceiveViewHolder.onLinkLongClick(view, text);
        return true;
    }
}

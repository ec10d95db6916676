/*
 * Shared, stateless link listener for sent media. It hands each link to
 * MediaSendViewHolder.alwaysConsume and returns true whatever that call does.
 */
package app.chat.viewholder;

import android.widget.TextView;

import app.pin.widget.LinkListeners.ConsumeLinkListener;

public final class MediaSendLinkListener implements ConsumeLinkListener {
    /**
     * The single shared instance; the private constructor stops any others from being made.
     */
    public static final MediaSendLinkListener INSTANCE = new MediaSendLinkListener();

    private MediaSendLinkListener() {
    }

    @Override
    public final boolean onLinkConsume(TextView textView, String str) {
        MediaSendViewHolder.alwaysConsume(textView, str);
        return true;
    }
}

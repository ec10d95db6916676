/*
 * Forwards a long press to MediaReceiveViewHolder.onContentLongClick with only the holder and the
 * view, without any chat item; returning false leaves the press unconsumed.
 */
package app.chat.viewholder;

import android.view.View;

public final class MediaReceiveSecondaryLongClickListener implements View.OnLongClickListener {
    private final MediaReceiveViewHolder holder;

    public MediaReceiveSecondaryLongClickListener(MediaReceiveViewHolder mediaReceiveViewHolder) {
        this.holder = mediaReceiveViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaReceiveViewHolder.onContentLongClick(this.holder, view);
        return false;
    }
}

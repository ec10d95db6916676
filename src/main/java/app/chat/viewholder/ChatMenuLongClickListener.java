/*
 * Long-click listener that sends the pressed view and its holder to the received media-reply
 * holder's static reply long-click handler.
 */
package app.chat.viewholder;

import android.view.View;

public final class ChatMenuLongClickListener  implements View.OnLongClickListener {
    private final MediaReplyReceiveViewHolder owner;

    public ChatMenuLongClickListener(MediaReplyReceiveViewHolder binding) {
        this.owner = binding;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaReplyReceiveViewHolder.onReplyLongClick(owner, view);
        // Not consumed, so a normal click may still follow.
        return false;
    }
}

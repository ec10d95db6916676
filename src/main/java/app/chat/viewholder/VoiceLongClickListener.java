/*
 * Long-click listener for a received media row. It calls the holder's static media content
 * long-click handler with the item fixed at construction and the pressed view.
 */
package app.chat.viewholder;

import android.view.View;

import app.chat.item.dto.ChatContentBaseDto;

public final class VoiceLongClickListener  implements View.OnLongClickListener {
    private final MediaReceiveViewHolder owner;
    private final ChatContentBaseDto item;

    public VoiceLongClickListener(MediaReceiveViewHolder mediaReceiveViewHolder, ChatContentBaseDto item) {
        this.owner = mediaReceiveViewHolder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        MediaReceiveViewHolder.onContentLongClickMedia(owner, item, view);
        // Unconsumed long press; a normal click can still fire on release.
        return false;
    }
}

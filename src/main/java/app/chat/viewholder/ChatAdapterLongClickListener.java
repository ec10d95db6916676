/*
 * Long-click listener that passes the holder and the pressed view to the received-document
 * holder's static top long-click handler.
 */
package app.chat.viewholder;

import android.view.View;

public final class ChatAdapterLongClickListener implements View.OnLongClickListener {
    private final DocumentReceiveViewHolder owner;

    public ChatAdapterLongClickListener(DocumentReceiveViewHolder viewHolderFileReceive) {
        this.owner = viewHolderFileReceive;
    }

    @Override
    public final boolean onLongClick(View view) {
        DocumentReceiveViewHolder.onTopLongClick(owner, view);
        // Returning false leaves the long press unconsumed, so the view's normal click can still
        // fire on release.
        return false;
    }
}

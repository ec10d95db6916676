/*
 * On a long press, calls NameCardReceiveViewHolder.onLikeLongClick with the holder and the pressed
 * view. It then returns false, so the press stays unconsumed and a click may follow.
 */
package app.chat.viewholder;

import android.view.View;

public final class NameCardReceiveLongClickListener implements View.OnLongClickListener {
    private final NameCardReceiveViewHolder holder;

    public NameCardReceiveLongClickListener(NameCardReceiveViewHolder nameCardReceiveViewHolder) {
        this.holder = nameCardReceiveViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        NameCardReceiveViewHolder.onLikeLongClick(this.holder, view);
        return false;
    }
}

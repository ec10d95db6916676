/*
 * Calls PollViewHolder.onPollLongClick on a long press and returns true, unlike the other
 * long-click listeners in this package. The press is therefore consumed, and no click follows on
 * release.
 */
package app.chat.viewholder;

import android.view.View;

public final class PollLongClickListener implements View.OnLongClickListener {
    private final PollViewHolder holder;

    public PollLongClickListener(PollViewHolder pollViewHolder) {
        this.holder = pollViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        PollViewHolder.onPollLongClick(this.holder, view);
        return true;
    }
}

/*
 * Scroll listener for the recent-call detail list that keeps activity.pendingCode as the last
 * adapter item count it acted on. Only a scroll that sees a different count stores the new count
 * and registers a visibility watch on stDelete; the watch's callback turns toolbar scrolling on
 * when the view is visible and off otherwise. A scroll with an unchanged count only runs the
 * superclass call.
 */
package app.recall.detail;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.util.DeviceUtils;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

/**
 * Re-checks the toolbar scrolling whenever the number of call detail items changes.
 */
public class RecentCallScrollListener extends RecyclerView.OnScrollListener {
    public final RecentCallDetailActivity activity;

    public RecentCallScrollListener(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // For example, a count going from 5 to 7 registers one new watch, and later scrolls at 7
        // skip it.
        if (activity.pendingCode != activity.callInfoAdapter.getItemCount()) {
            activity.pendingCode = activity.callInfoAdapter.getItemCount();
            DeviceUtils.watchViewVisibility(
                    activity,
                    0,
                    true,
                    activity.stDelete,
                    (visible, keyboardHeight) -> {
                        if (visible) {
                            activity.setToolbarScrolling(true, activity.ctlRecentCallDetails, activity.ablRecentCallDetail);
                        } else {
                            activity.setToolbarScrolling(false, activity.ctlRecentCallDetails, activity.ablRecentCallDetail);
                        }
                    }
            );
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}

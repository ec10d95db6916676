/*
 * Throttled click handler that chooses the call type from activity.historyCall.kind at click time.
 * Kinds 1 and 2 call startCall with type 1, and every other kind, for example 3, calls it with
 * type 3.
 */
package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import app.pin.widget.view.BaseAdapterHolder;

public class ChangeCallTypeClickListener extends BaseAdapterHolder {
    public final RecentCallDetailActivity activity;

    public ChangeCallTypeClickListener(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        switch (activity.historyCall.kind) {
            case 1:
            case 2:
                RecentCallDetailActivity.startCall(activity, 1);
                break;
            default:
                RecentCallDetailActivity.startCall(activity, 3);
        }
    }
}

/*
 * Runs the same switch as ChangeCallTypeClickListener, reading the kind on each click. A
 * historyCall.kind of 1 or 2 passes type 1 to RecentCallDetailActivity.startCall, and any other
 * kind, such as 0 or 5, passes type 3.
 */
package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import app.pin.widget.view.BaseAdapterHolder;

public class ChangeCallTypeClickListenerAlt extends BaseAdapterHolder {
    public final RecentCallDetailActivity activity;

    public ChangeCallTypeClickListenerAlt(RecentCallDetailActivity activity) {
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

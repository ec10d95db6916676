/*
 * Click holder that, on each throttled click, passes the held activity and call type 2 to
 * RecentCallDetailActivity.startCall; the clicked view is ignored.
 */
package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import app.pin.widget.view.BaseAdapterHolder;

public class CallTypeTwoClickListener extends BaseAdapterHolder {
    public final RecentCallDetailActivity activity;

    public CallTypeTwoClickListener(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        RecentCallDetailActivity.startCall(activity, 2);
    }
}

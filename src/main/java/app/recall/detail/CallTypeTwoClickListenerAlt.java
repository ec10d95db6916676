/*
 * Throttled click handler that behaves like CallTypeTwoClickListener: every click hands the held
 * activity and type 2 to RecentCallDetailActivity.startCall, ignoring the view.
 */
package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import app.pin.widget.view.BaseAdapterHolder;

public class CallTypeTwoClickListenerAlt extends BaseAdapterHolder {
    public final RecentCallDetailActivity activity;

    public CallTypeTwoClickListenerAlt(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        RecentCallDetailActivity.startCall(activity, 2);
    }
}

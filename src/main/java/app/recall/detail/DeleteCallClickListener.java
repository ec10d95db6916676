/*
 * Throttled click handler whose every click calls RecentCallDetailActivity.loadCallerInfo with the
 * held activity; the clicked view is not used.
 */
package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import app.pin.widget.view.BaseAdapterHolder;

public class DeleteCallClickListener extends BaseAdapterHolder {
    public final RecentCallDetailActivity activity;

    public DeleteCallClickListener(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        RecentCallDetailActivity.loadCallerInfo(activity);
    }
}

/*
 * Throttled click handler matching DeleteCallClickListener: each click calls
 * RecentCallDetailActivity.loadCallerInfo with the held activity and ignores the view.
 */
package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import app.pin.widget.view.BaseAdapterHolder;

public class DeleteCallClickListenerAlt extends BaseAdapterHolder {
    public final RecentCallDetailActivity activity;

    public DeleteCallClickListenerAlt(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        RecentCallDetailActivity.loadCallerInfo(activity);
    }
}

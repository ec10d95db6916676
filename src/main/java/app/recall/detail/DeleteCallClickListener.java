package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import e.b.a.v.d_2;

public class DeleteCallClickListener extends d_2 {
    public final RecentCallDetailActivity activity;

    public DeleteCallClickListener(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A click only runs the activity's static loadCallerInfo; the clicked view is not used.
     */
    @Override
    public void a(View view) {
        RecentCallDetailActivity.loadCallerInfo(activity);
    }
}

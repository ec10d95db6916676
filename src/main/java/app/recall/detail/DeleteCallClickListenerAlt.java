package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import e.b.a.v.d_2;

public class DeleteCallClickListenerAlt extends d_2 {
    public final RecentCallDetailActivity activity;

    public DeleteCallClickListenerAlt(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as DeleteCallClickListener: a click only runs loadCallerInfo on the activity.
     */
    @Override
    public void a(View view) {
        RecentCallDetailActivity.loadCallerInfo(activity);
    }
}

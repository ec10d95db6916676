package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import e.b.a.v.d_2;

public class CallTypeTwoClickListener extends d_2 {
    public final RecentCallDetailActivity activity;

    public CallTypeTwoClickListener(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A click always starts call type 2, whatever the kind of the current history call.
     */
    @Override
    public void a(View view) {
        RecentCallDetailActivity.startCall(activity, 2);
    }
}

package app.recall.detail;

import android.view.View;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

import e.b.a.v.d_2;

public class CallTypeTwoClickListenerAlt extends d_2 {
    public final RecentCallDetailActivity activity;

    public CallTypeTwoClickListenerAlt(RecentCallDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Same as CallTypeTwoClickListener: a click always starts call type 2.
     */
    @Override
    public void a(View view) {
        RecentCallDetailActivity.startCall(activity, 2);
    }
}

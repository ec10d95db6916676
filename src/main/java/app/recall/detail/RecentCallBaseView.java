/*
 * Confirmation dialog for the recent-call detail screen: confirming asks the activity's presenter
 * to delete the activity's current historyCall, and cancelling does nothing.
 */
package app.recall.detail;

import android.content.Context;

import app.chat.base.ConfirmDialog;

import com.galdarel.messenger.ui.recallDetail.RecentCallDetailActivity;

public class RecentCallBaseView extends ConfirmDialog {
    public final RecentCallDetailActivity activity;

    public RecentCallBaseView(RecentCallDetailActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.presenter.deleteCall(activity.historyCall);
    }

    @Override
    public void onCancel() { }
}

/*
 * Confirmation dialog for leaving poll creation: confirming finishes the given activity with a
 * slide-out-right exit animation, while cancelling does nothing, so the activity stays open.
 */
package app.createpoll;

import android.content.Context;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.dralaRo.DralaRoActivity;

import app.chat.base.ConfirmDialog;

public class CreatePollCloseDialog extends ConfirmDialog {
    public final DralaRoActivity activity;

    public CreatePollCloseDialog(DralaRoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.overridePendingTransition(0, R.anim.slide_out_right);
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}

/*
 * Keeps a feedback dialog's loading indicator spinning: each run turns it 360 degrees over 1500 ms
 * and runs itself again when that turn ends.
 */
package app.chat.base;

import com.galdarel.messenger.ui.dialog.FeedBackLoadingDialog;

import app.common.helpers.CommonHelpers;

public class LoadingRotateRunnable implements Runnable{

    public final FeedBackLoadingDialog dialog;

    public LoadingRotateRunnable(FeedBackLoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        CommonHelpers.startLinearAnimation(dialog.ivLoadingIndicator.animate().rotationBy(360).withEndAction(this).setDuration(1500));
    }
}

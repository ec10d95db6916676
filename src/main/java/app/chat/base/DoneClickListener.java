/*
 * Done-button handler for the verification dialog: it finishes the activity held by the dialog
 * seen as a ResultScanInfoDialog, then dismisses the dialog, which also fires its dismiss
 * listener.
 */
package app.chat.base;

import android.view.View;

import app.profile.qrcode.resultscan.dialog.ResultScanInfoDialog;

public class DoneClickListener implements View.OnClickListener {

    public final VerificationCodeDialog dialog;

    public DoneClickListener(VerificationCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ((ResultScanInfoDialog) dialog).activity.finish();
        dialog.dialog.dismiss();
    }
}

/*
 * When the verification dialog is dismissed, finishes the activity held by that dialog seen as a
 * ResultScanInfoDialog, then dismisses its Android dialog.
 */
package app.chat.base;

import android.content.DialogInterface;

import app.profile.qrcode.resultscan.dialog.ResultScanInfoDialog;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final VerificationCodeDialog dialog;

    public DialogDismissListener(VerificationCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ResultScanInfoDialog) this.dialog).activity.finish();
        this.dialog.dialog.dismiss();
    }
}

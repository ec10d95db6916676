/*
 * Confirmation dialog for removing the document password: confirming sets the view model's
 * password to the empty string and shows a password-removed toast, and cancelling does nothing.
 */
package app.scanDocument.review.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import app.chat.base.ConfirmDialog;

import kit.android.base.util.display.DensityUtils;

public final class RemovePasswordAction extends ConfirmDialog {
    public final DocumentReviewActivity activity;

    @Override
    public void onCancel() {
    }

    public RemovePasswordAction(DocumentReviewActivity documentReviewActivity, Activity activity2) {
        super(activity2);
        this.activity = documentReviewActivity;
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onConfirm() {
        // Removal is stored as an empty string, which is the same value PasswordStateHandler
        // treats as having no password.
        DocumentReviewActivity.getViewModelOf(this.activity).setFilePassword("");
        DensityUtils.showToast(this.activity, R.string.document_password_removed);
    }
}

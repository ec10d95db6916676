/*
 * Confirmation dialog for deleting the reviewed document: confirming starts
 * DeleteDocumentCoroutine with the IO dispatcher in the view model's scope, and cancelling does
 * nothing.
 */
package app.scanDocument.review.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import app.chat.base.ConfirmDialog;
import app.util.Preconditions;

import kotlinx.coroutines.Dispatchers;

public final class DeleteDocumentAction extends ConfirmDialog {
    public final DocumentReviewActivity activity;

    @Override
    public void onCancel() {
    }

    public DeleteDocumentAction(DocumentReviewActivity documentReviewActivity, Activity activity2) {
        super(activity2);
        this.activity = documentReviewActivity;
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void onConfirm() {
        // The view model's scope and the IO dispatcher go to Preconditions.launch together with
        // the coroutine body, so the deletion is bound to the view model rather than to this
        // dialog.
        DocumentReviewViewModel viewModelOf = DocumentReviewActivity.getViewModelOf(this.activity);
        Preconditions.launch(ViewModelKt.getViewModelScope(viewModelOf), Dispatchers.getIO(), null, new DeleteDocumentCoroutine(viewModelOf, null), 2, null);
    }
}

/*
 * Confirmation dialog whose confirm step passes the view model's items list to the document
 * manager's deleteDocuments, with DeleteConfirmedCallback to run afterwards. Cancelling does
 * nothing.
 */
package app.scan.document;

import android.app.Activity;

import app.chat.base.ConfirmDialog;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

public final class DeleteDocumentAction extends ConfirmDialog {

    public final DocumentFileActivity activity;

    @Override
    public void onConfirm() {
        DocumentFileActivity.getDocumentManager(this.activity).deleteDocuments(this.activity.getViewModel().items, new DeleteConfirmedCallback(activity));
    }

    @Override
    public void onCancel() {
    }

    /**
     * ctx goes to the dialog base, while activity is kept for the confirm step.
     */
    public DeleteDocumentAction(DocumentFileActivity activity, Activity ctx) {
        super(ctx);
        this.activity = activity;
    }
}

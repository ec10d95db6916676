/*
 * Confirmation dialog for deleting a single document. Confirming hands the document to the view
 * model's deleteDocuments together with a DeleteDoneCallback for the same activity. Cancelling
 * does nothing.
 */
package app.scan.document;

import android.app.Activity;

import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import app.chat.base.ConfirmDialog;
import app.scan.layout.DocumentLayoutItem;
import app.util.Preconditions;

public final class DeleteConfirmDialog extends ConfirmDialog {
    public final DocumentFile document;
    public final DocumentFileActivity activity;
    
    public DeleteConfirmDialog(DocumentFile document, DocumentFileActivity activity, Activity context) {
        super(context);
        this.document = document;
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        DocumentFile currentDocument = document;
        // A null document makes confirming a no-op, so no delete request reaches the view model.
        if (currentDocument != null) {
            DocumentFileViewModel viewModel = activity.getViewModelOf(activity);
            DocumentLayoutItem layoutItem = new DocumentLayoutItem(currentDocument);
            // The layout item goes through Preconditions.wrap before deleteDocuments. The
            // DeleteDoneCallback passed here is the code that reloads the list and shows the
            // toast.
            viewModel.deleteDocuments(Preconditions.wrap(layoutItem), new DeleteDoneCallback(activity));
        }
    }
    
    @Override
    public void onCancel() {
    }
}

/*
 * Runs after documents are deleted. It lets the activity react to the deletion, reapplies the view
 * model's view type through changeViewType, and shows the document-deleted message.
 */
package app.scan.document;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import lib.ui.display.util.DisplayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeleteConfirmedCallback extends Lambda implements Function0 {

    public final DocumentFileActivity activity;

    @Override
    public Object invoke() {
        DocumentFileActivity.onDocumentsDeleted(this.activity);
        // The view type passed back in is the view model's current one, read from the same view
        // model the call is made on.
        DocumentFileViewModel.changeViewType(activity.getViewModel(), activity.getViewModel().viewType, false, 2);
        DisplayUtils.DensityUtils.showMessage(this.activity, R.string.document_deleted);
        return Unit.INSTANCE;
    }

    public DeleteConfirmedCallback(DocumentFileActivity activity) {
        super(0);
        this.activity = activity;
    }
}

/*
 * No-argument callback used after a delete. It reloads the document list with the view type
 * already stored, then shows the document-deleted toast.
 */
package app.scan.document;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import lib.ui.display.util.DisplayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeleteDoneCallback extends Lambda implements Function0 {
    public final DocumentFileActivity activity;
    
    public DeleteDoneCallback(DocumentFileActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    @Override
    public Object invoke() {
        // Passing the view model's own current viewType back into changeViewType re-applies the
        // same layout, which serves as a list refresh.
        DocumentFileViewModel.changeViewType(activity.getViewModelOf(activity), activity.getViewModel().viewType, false, 2);
        DisplayUtils.DensityUtils.showToast(activity, R.string.document_deleted);
        return Unit.INSTANCE;
    }
}

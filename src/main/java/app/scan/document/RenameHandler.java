package app.scan.document;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import lib.ui.display.util.DisplayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.galdarel.messenger.R;

/**
 * Handler for document rename operations
 * 
 * <p>This class manages document rename operations, refreshing the document
 * display and providing user feedback via toast messages.</p>
 *
 */
public final class RenameHandler extends Lambda implements Function1 {
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new rename handler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public RenameHandler(DocumentFileActivity activity) {
        super(1);
        this.activity = activity;
    }
    
    /**
     * Handles document rename operations
     * 
     * <p>Refreshes the document display and shows a success toast message
     * to provide user feedback.</p>
     * 
     * @param renamedDocument String passed to the callback
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object renamedDocument) {
        // The string argument is cast and otherwise unused; this handler only re-applies the view
        // type and shows a toast.
        Intrinsics.checkNotNullParameter((String) renamedDocument, "it");
        
        // Same refresh call as DocumentReloadHandler and DeleteDoneCallback, so a change to the
        // refresh must be made in all three.
        DocumentFileViewModel.changeViewType(
                activity.getViewModelOf(activity),
                activity.getViewModel().viewType,
                false,
                2);
        
        DisplayUtils.DensityUtils.showToast(activity, R.string.document_renamed);
        
        return Unit.INSTANCE;
    }
}

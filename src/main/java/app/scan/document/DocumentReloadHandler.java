package app.scan.document;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Handler for document reload operations
 * 
 * <p>This class manages document list refresh operations, reloading the
 * document list display with the current view type.</p>
 *
 */
public final class DocumentReloadHandler extends Lambda implements Function1 {
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new document reload handler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public DocumentReloadHandler(DocumentFileActivity activity) {
        super(1);
        this.activity = activity;
    }
    
    /**
     * Handles document reload operation completion
     * 
     * <p>Reloads the document list using the current view type, ensuring
     * the display reflects any changes made during the operation.</p>
     * 
     * @param operationComplete Boolean indicating completion status
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object operationComplete) {
        // The argument is never read, so any value triggers the reload. The view model's own
        // current viewType is handed back to changeViewType, so the layout is not switched.
        DocumentFileViewModel.changeViewType(
                activity.getViewModelOf(activity),
                activity.getViewModel().viewType,
                false,
                2);
        
        return Unit.INSTANCE;
    }
}

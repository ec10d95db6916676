package app.scan.document;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Handler for sort type change operations
 * 
 * <p>This class re-sorts the documents with the current header state
 * when the sort type changes.</p>
 *
 */
public final class ViewModeChangeHandler extends Lambda implements Function1 {
    /**
     * The sort type arrives boxed and is narrowed with intValue(); null or a non-Number throws.
     * showHeader is read at call time, so the last FlagToggleHandler state applies.
     */
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new view mode change handler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public ViewModeChangeHandler(DocumentFileActivity activity) {
        super(1);
        this.activity = activity;
    }
    
    /**
     * Handles sort type change operations
     * 
     * <p>Sorts the documents by the new sort type, keeping the current
     * header state.</p>
     * 
     * @param sortType sortType
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object sortType) {
        // Cast the sortType to int and sort documents with current header state
        activity.getViewModelOf(activity).sortDocuments(
                ((Number) sortType).intValue(),
                activity.getViewModel().showHeader);
        
        return Unit.INSTANCE;
    }
}

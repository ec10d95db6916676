package app.scan.document;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

/**
 * Handler for view mode toggle operations
 * 
 * <p>This class switches the document list between the row and grid
 * view types and applies the new view type in the view model's scope.</p>
 *
 */
public final class ViewModeToggler extends Lambda implements Function0 {
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new view mode toggler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public ViewModeToggler(DocumentFileActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    /**
     * Handles view mode toggle operations
     * 
     * <p>Switches from row to grid view type, or from any other view type
     * back to row, stores it in the view model and launches the update.</p>
     * 
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke() {
        // Toggle between row and grid view types
        int currentViewType = DocumentFileActivity.getViewModelOf(activity).viewType;
        int rowType = LayoutMode.ROW.value;
        // Only ROW maps to GRID; GRID or any unexpected value maps to ROW, so an unknown view type
        // falls back to ROW.
        int newViewType = currentViewType == rowType ? LayoutMode.GRID.value : rowType;
        
        DocumentFileViewModel v = activity.getViewModel();
        // Stored before the job launches, so the new value is already in place when the job runs.
        v.viewType = newViewType;

        // Apply the new view type in the background
        Preconditions.launch(ViewModelKt.getViewModelScope(v), Dispatchers.getIO(), null, new DisplayModeUpdater(v, null), 2, null);

        return Unit.INSTANCE;
    }
}

package app.scan.document;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Handler for activity-level actions
 * 
 * <p>This class opens the activity's sort sheet.</p>
 *
 */
public final class ActivityActionHandler extends Lambda implements Function0 {
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new activity action handler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public ActivityActionHandler(DocumentFileActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    /**
     * Handles activity-level action requests
     * 
     * <p>Delegates to the activity to open the sort sheet.</p>
     * 
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke() {
        // Takes no argument and keeps no state besides the activity, so every call starts the
        // sort sheet again through the static showSortSheet.
        DocumentFileActivity.showSortSheet(activity);
        return Unit.INSTANCE;
    }
}

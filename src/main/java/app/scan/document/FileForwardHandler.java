package app.scan.document;

import android.content.Intent;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Handler for forwarding selected files to other locations
 * 
 * <p>This class manages file forwarding operations, handling both single and
 * multiple file selections, creating appropriate forward intents, and
 * coordinating the forwarding process with the ForwardPickerActivity.</p>
 *
 */
public final class FileForwardHandler extends Lambda implements Function1 {
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new file forward handler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public FileForwardHandler(DocumentFileActivity activity) {
        super(1);
        this.activity = activity;
    }
    
    /**
     * Handles forward button click with selected files
     * 
     * <p>Processes the selected files for forwarding. For single file operations,
     * creates a single-file forward intent. For multiple files, creates a
     * multiple-file forward intent. Applies slide animations for visual feedback.</p>
     * 
     * @param recentFiles List of recent files selected for forwarding
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object recentFiles) {
        // One file goes through createIntentForFile with type 4, several through
        // createIntentForFiles with type 2; keep each constant with its own factory.
        Intent intent;
        List recentFileList = (List) recentFiles;
        
        // An empty list matches neither branch, so nothing is launched and no transition is
        // applied.
        if (recentFileList.size() == 1) {
            // Single file forwarding
            intent = ForwardPickerActivity.createRecentFileIntent(
                    activity,
                    (RecentFile) CollectionsKt.first(recentFileList),
                    4); // Forward type constant
            
            // overridePendingTransition only takes effect right after the activity start, so it
            // must stay directly after launch in both branches.
            activity.forwardLauncher.launch(intent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else if (recentFileList.size() > 1) {
            // Multiple files forwarding
            intent = ForwardPickerActivity.createShareFilesIntent(
                    activity,
                    recentFileList,
                    2); // Forward type constant
            
            activity.forwardLauncher.launch(intent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        }
        
        return Unit.INSTANCE;
    }
}

package app.scan.document;

import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import lib.ui.display.util.DisplayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.galdarel.messenger.R;

/**
 * Handler for removing document passwords
 * 
 * <p>This class manages password-removal operations for documents,
 * clearing the document password through the view model and providing
 * user feedback via toast messages.</p>
 *
 */
public final class RemovePasswordHandler extends Lambda implements Function1 {
    public final DocumentFileActivity activity;
    public final DocumentFile document;
    
    /**
     * Creates a new remove password handler
     * 
     * @param activity Parent DocumentFileActivity
     * @param document Document to remove password from
     */
    public RemovePasswordHandler(DocumentFileActivity activity, DocumentFile document) {
        super(1);
        this.activity = activity;
        this.document = document;
    }
    
    /**
     * Handles password removal operations
     * 
     * <p>Clears the document password through the view model and displays
     * a success toast message to provide user feedback.</p>
     * 
     * @param removedDocument Document passed to the callback
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object removedDocument) {
        // The callback's DocumentFile is only cast and checked; a non-DocumentFile throws. The
        // password is cleared on the document captured at construction instead.
        Intrinsics.checkNotNullParameter((DocumentFile) removedDocument, "it");
        
        // The empty string is what DocumentOpenHandler reads as unprotected, since only a
        // non-empty password routes to the unlock screen.
        DocumentFileActivity.getViewModelOf(activity).setFilePassword(document, "");
        DisplayUtils.DensityUtils.showToast(activity, R.string.document_password_removed);
        
        return Unit.INSTANCE;
    }
}

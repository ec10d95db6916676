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
 * Handler for setting document passwords
 * 
 * <p>This class manages password-setting operations for documents,
 * updating the document password through the view model and providing
 * user feedback via toast messages.</p>
 *
 */
public final class SetPasswordHandler extends Lambda implements Function1 {
    public final DocumentFileActivity activity;
    public final DocumentFile document;
    
    /**
     * Creates a new set password handler
     * 
     * @param activity Parent DocumentFileActivity
     * @param document Document to set password for
     */
    public SetPasswordHandler(DocumentFileActivity activity, DocumentFile document) {
        super(1);
        this.activity = activity;
        this.document = document;
    }
    
    /**
     * Handles password setting operations
     * 
     * <p>Updates the document password through the view model and displays
     * a success toast message to provide user feedback.</p>
     * 
     * @param newPassword New password to set for the document
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object newPassword) {
        String password = (String) newPassword;
        // The callback argument is only the new password; the document is the one captured at
        // construction.
        Intrinsics.checkNotNullParameter(password, "it");
        
        // The toast follows setFilePassword immediately; nothing here waits for or checks a
        // result, so the message appears regardless of outcome.
        DocumentFileActivity.getViewModelOf(activity).setFilePassword(document, password);
        DisplayUtils.DensityUtils.showToast(activity, R.string.document_password_set);
        
        return Unit.INSTANCE;
    }
}

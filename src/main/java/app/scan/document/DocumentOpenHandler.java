package app.scan.document;

import android.app.Activity;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;
import com.galdarel.messenger.ui.scanDocument.unclock.DocumentUnClockActivity;

import app.scan.layout.DocumentLayoutItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handler for document opening operations
 * 
 * <p>This class manages document opening operations, determining the appropriate
 * viewer based on document properties (password protection) and launching the
 * corresponding activity.</p>
 *
 */
public final class DocumentOpenHandler extends Lambda implements Function1 {
    public final DocumentFileActivity activity;
    
    /**
     * Creates a new document open handler
     * 
     * @param activity Parent DocumentFileActivity
     */
    public DocumentOpenHandler(DocumentFileActivity activity) {
        super(1);
        this.activity = activity;
    }
    
    /**
     * Handles document opening operations
     * 
     * <p>Determines the appropriate document viewer based on whether the
     * document is password-protected. Password-protected documents are
     * opened in DocumentUnClockActivity, while regular documents are
     * opened in DocumentReviewActivity.</p>
     * 
     * @param content Document layout item to open
     * @return Unit (Kotlin Unit singleton)
     */
    @Override
    public Object invoke(Object content) {
        DocumentLayoutItem documentItem = (DocumentLayoutItem) content;
        Intrinsics.checkNotNullParameter(documentItem, "content");

        // The password must be non-null. Only the empty string counts as unprotected; any
        // character, even a single space, routes to the unlock screen.
        boolean hasPassword = ((CharSequence) documentItem.data.filePassword).length() > 0;
        
        if (hasPassword) {
            // Open password-protected document
            Activity currentActivity = activity;
            // Locked documents pass -1 as the last argument, where the review path passes
            // FILE_DOCUMENT's value of 0.
            currentActivity.startActivity(DocumentUnClockActivity.Companion.createIntent(
                    currentActivity,
                    documentItem.data,
                    -1));
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        } else {
            // Open regular document
            Activity currentActivity = activity;
            currentActivity.startActivity(DocumentReviewActivity.Companion.createIntent(
                    currentActivity,
                    documentItem.data,
                    DocumentActionType.FILE_DOCUMENT.value));
            // Each branch applies its own transition right after startActivity: bottom-to-top for
            // the unlock screen, slide from the right for review.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
        
        return Unit.INSTANCE;
    }
}

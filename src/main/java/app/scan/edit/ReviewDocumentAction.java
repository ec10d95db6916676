/*
 * Callback given a DocumentFile that leaves the edit screen. In view mode it returns to the viewer
 * and ignores the file; otherwise it opens the review screen for that file, with -1 as the third
 * argument and a slide-in-from-right transition.
 */
package app.scan.edit;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import app.scan.document.DocumentActionType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReviewDocumentAction extends Lambda implements Function1 {
    public final DocumentEditActivity activity;

    public ReviewDocumentAction(DocumentEditActivity documentEditActivity) {
        super(1);
        this.activity = documentEditActivity;
    }

    @Override
    public Object invoke(Object obj) {
        DocumentFile documentFile = (DocumentFile) obj;
        if (DocumentEditActivity.getViewModelOf(this.activity).selectedIndex == DocumentActionType.VIEW_DOCUMENT.value) {
            this.activity.returnToViewer();
        } else {
            // The file is null-checked only on this path, since the view mode path never uses it.
            Intrinsics.checkNotNullExpressionValue(documentFile, "documentFile");
            this.activity.startActivity(DocumentReviewActivity.Companion.createIntent(this.activity, documentFile, -1));
            this.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
        return Unit.INSTANCE;
    }
}

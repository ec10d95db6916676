/*
 * Handles the Boolean result of a document deletion: on true it shows a document-deleted toast and
 * opens the document file screen, and on false it does nothing.
 */
package app.scanDocument.review.listeners;

import android.app.Activity;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;
import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import kit.android.base.util.display.DensityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeleteResultHandler extends Lambda implements Function1 {
    public final DocumentReviewActivity activity;

    public DeleteResultHandler(DocumentReviewActivity documentReviewActivity) {
        super(1);
        this.activity = documentReviewActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        // A null result throws in this check before any UI work.
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            DensityUtils.showToast(this.activity, R.string.document_deleted);
            Activity activity = this.activity;
            // The intent comes from DocumentFileActivity.createIntent with this activity as the
            // context; this activity is not finished here.
            activity.startActivity(DocumentFileActivity.createIntent(activity));
        }
        return Unit.INSTANCE;
    }
}

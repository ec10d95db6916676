/*
 * Refreshes the action list whenever the observed Boolean changes, but it ignores the Boolean
 * itself and reads the document's current password from the view model instead.
 */
package app.scanDocument.review.listeners;

import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PasswordStateHandler extends Lambda implements Function1 {
    public final DocumentReviewActivity activity;

    public PasswordStateHandler(DocumentReviewActivity documentReviewActivity) {
        super(1);
        this.activity = documentReviewActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        Boolean bool = (Boolean) obj;
        DocumentReviewViewModel viewModelOf = DocumentReviewActivity.getViewModelOf(this.activity);
        CharSequence charSequence = viewModelOf.documentFile.filePassword;
        Intrinsics.checkNotNullExpressionValue(charSequence, "viewModel.documentFile.password");
        // updateActions receives true for any password of one or more characters and false for an
        // empty one, so only the length decides the state.
        this.activity.updateActions(charSequence.length() > 0);
        return Unit.INSTANCE;
    }
}

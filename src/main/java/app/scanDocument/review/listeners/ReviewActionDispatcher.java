/*
 * Routes a tapped DocumentReviewAction by its type code. SHARE starts ShareDocumentCoroutine with
 * the IO dispatcher in the view model's scope. DELETE, EDIT, PASSWORD and REMOVE_PASSWORD each
 * call the matching static helper on DocumentReviewActivity. Codes without a branch, SAVE and
 * CREATE_PDF, do nothing.
 */
package app.scanDocument.review.listeners;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;

public final class ReviewActionDispatcher extends Lambda implements Function1 {
    public final DocumentReviewActivity activity;

    public ReviewActionDispatcher(DocumentReviewActivity documentReviewActivity) {
        super(1);
        this.activity = documentReviewActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        DocumentReviewAction documentReviewAction = (DocumentReviewAction) obj;
        Intrinsics.checkNotNullParameter(documentReviewAction, "it");
        // The type is compared against the enum codes rather than ordinals, so a type of 3 (SAVE),
        // or -1 from the placeholder row, falls through every branch.
        int i = documentReviewAction.type;
        if (i == DocumentAction.SHARE.code) {
            DocumentReviewViewModel viewModelOf = DocumentReviewActivity.getViewModelOf(this.activity);
            if (viewModelOf != null) {
                Intrinsics.checkNotNullParameter(this.activity, "context");
                try {
                    Preconditions.launch(ViewModelKt.getViewModelScope(viewModelOf), Dispatchers.getIO(), null, new ShareDocumentCoroutine(viewModelOf, this.activity, null), 2, null);
                } catch (Exception e) {
                    viewModelOf.loading.postValue(Boolean.FALSE);
                    e.printStackTrace();
                }
            } else {
                throw null;
            }
        } else if (i == DocumentAction.DELETE.code) {
            DocumentReviewActivity.showDeleteDialog(this.activity);
        } else if (i == DocumentAction.EDIT.code) {
            DocumentReviewActivity.openEditor(this.activity);
        } else if (i == DocumentAction.PASSWORD.code) {
            DocumentReviewActivity.showCreatePasswordSheet(this.activity);
        } else if (i == DocumentAction.REMOVE_PASSWORD.code) {
            DocumentReviewActivity.showRemovePasswordDialog(this.activity);
        }
        return Unit.INSTANCE;
    }
}

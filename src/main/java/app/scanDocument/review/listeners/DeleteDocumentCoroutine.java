/*
 * Coroutine body that removes the reviewed document. It resets the saved document setting when
 * that setting points at this document, deletes the database row by id, and then deletes every
 * file path packed into documentFile.path. Afterwards it may post true to the view model's error
 * LiveData, depending on what the delete call returned.
 */
package app.scanDocument.review.listeners;

import app.media.files.MediaFileUtils;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.review.DocumentReviewViewModel$doDeleteDocument$1", f = "DocumentReviewViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteDocumentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // View model whose documentFile is deleted and whose error LiveData receives the outcome.
    public final DocumentReviewViewModel viewModel;

    public DeleteDocumentCoroutine(DocumentReviewViewModel documentReviewViewModel, Continuation<? super DeleteDocumentCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = documentReviewViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Both create and invoke build a fresh instance with the same view model, so each run
        // starts from clean coroutine state.
        return (Continuation<Unit>) (Continuation) new DeleteDocumentCoroutine(this.viewModel, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return new DeleteDocumentCoroutine(this.viewModel, continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // If the settings remember this document's id, the name is blanked and the id reset to -1,
        // so the settings no longer refer to the deleted document.
        if (AppHelper.getSettings().getDocumentId() == this.viewModel.documentFile.id) {
            AppHelper.getSettings().setDocumentName("");
            AppHelper.getSettings().setDocumentId(-1L);
        }
        int deleteDocumentFile = ((MessageDao) AppHelper.getStore()).deleteDocumentFile(this.viewModel.documentFile.id);
        String str = this.viewModel.documentFile.path;
        Intrinsics.checkNotNullExpressionValue(str, "documentFile.path");
        // Each ','-separated entry may hold several ':'-separated paths; all of them are deleted
        Iterable iterable = StringsKt.split(str, new String[]{","}, false, 0);
        Collection collection = new ArrayList<>(Preconditions.collectionSizeOrDefault(iterable, 10));
        for (String part : (Iterable<String>) iterable) {
            collection.add(StringsKt.split(part, new String[]{":"}, false, 0));
        }
        // For example "a.jpg:a_edit.jpg,b.jpg" splits into "a.jpg:a_edit.jpg" and "b.jpg", then
        // into [a.jpg, a_edit.jpg] and [b.jpg], and flatten yields three paths to delete.
        Iterator iterator = Preconditions.flatten(collection).iterator();
        while (iterator.hasNext()) {
            MediaFileUtils.deletePath((String) iterator.next());
        }
        // True is posted only when the database call returned something other than -1; the files
        // above are deleted in either case.
        if (deleteDocumentFile != -1) {
            this.viewModel.error.postValue(true);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Loads every stored document file into the view model's documents list, running the query
 * directly inside invokeSuspend with no suspension point. A failed query is printed and swallowed,
 * so the list keeps whatever value it had before.
 */
package app.ui.document;

import com.galdarel.messenger.data.db.table.DocumentFile;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@DebugMetadata(
        c = "com.galdarel.messenger.ui.bottemsheetdialog.scanDocument.EditDocumentNameViewModel$getAllDocumentFiles$1",
        f = "EditDocumentNameViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class LoadDocumentFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The view model whose documents field receives the query result.
    public final DocumentViewModel viewModel;

    @Override
    public Object invoke(Object scope, Object completion) {
        return new LoadDocumentFilesCoroutine(this.viewModel, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        try {
            DocumentViewModel target = this.viewModel;
            // Only a non-null list is assigned; checkNotNullExpressionValue throws on null, and
            // that exception is caught below like a query failure.
            List<DocumentFile> files = ((MessageDao) AppHelper.getStoreH()).getDocumentFiles();
            Intrinsics.checkNotNullExpressionValue(files, "getDocumentFiles().allDocumentFiles");
            target.documents = files;
        }
        catch (Exception exception) {
            // Only Exception subclasses are swallowed here; an Error is not caught and propagates
            // out of the coroutine.
            exception.printStackTrace();
        }

        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadDocumentFilesCoroutine(this.viewModel, completion);
    }

    public LoadDocumentFilesCoroutine(DocumentViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }
}

/*
 * Coroutine body that reloads every document file and refreshes any active search. Each invoke
 * builds a new instance and runs the body right away. The body replaces the view model's documents
 * list with the store's documents. If the keyword already held in keywordFlow is not empty, it
 * then calls startSearch so the results reflect the reloaded list.
 */
package e.i.a.o.t0.search;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.search.DocumentSearchViewModel$getAllDocuments$1", f = "DocumentSearchViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadAllDocumentsJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final DocumentSearchViewModel viewModel;

    public LoadAllDocumentsJob(DocumentSearchViewModel documentSearchViewModel, Continuation<? super LoadAllDocumentsJob> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = documentSearchViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new LoadAllDocumentsJob(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new LoadAllDocumentsJob(this.viewModel, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Preconditions.throwOnFailure(obj);
        // The list is cleared before addAll so a reload replaces entries and does not duplicate
        // them.
        this.viewModel.documents.clear();
        this.viewModel.documents.addAll(((MessageDao) AppHelper.getStore()).getDocumentFiles());
        String value = this.viewModel.keywordFlow.getValue();
        // SearchTextListener stores trimmed text, so a whitespace-only input is empty here and no
        // search runs.
        if (value.length() > 0) {
            DocumentSearchViewModel.startSearch(this.viewModel, value);
        }
        return Unit.INSTANCE;
    }
}

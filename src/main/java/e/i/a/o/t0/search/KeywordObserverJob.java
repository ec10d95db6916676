/*
 * Coroutine body that runs a search for each keyword received from the view model's keyword
 * stream. create makes a new instance bound to the same view model and stores the received value
 * in keyword. invoke calls create and then runs the body right away, so each keyword gets its own
 * instance and the field is never shared. The body rethrows a failed resume result before calling
 * DocumentSearchViewModel.startSearch with the keyword.
 */
package e.i.a.o.t0.search;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.search.DocumentSearchViewModel$observeKeyword$1", f = "DocumentSearchViewModel.kt", l = {}, m = "invokeSuspend")
public final class KeywordObserverJob extends SuspendLambda implements Function2<String, Continuation<? super Unit>, Object> {
    public Object keyword;
    public final DocumentSearchViewModel viewModel;

    public KeywordObserverJob(DocumentSearchViewModel documentSearchViewModel, Continuation<? super KeywordObserverJob> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = documentSearchViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        KeywordObserverJob keywordObserverJob = new KeywordObserverJob(this.viewModel, (Continuation) continuation);
        keywordObserverJob.keyword = obj;
        return (Continuation) keywordObserverJob;
    }

    @Override
    public final Object invoke(String str, Continuation<? super Unit> continuation) {
        return ((KeywordObserverJob) (Object) create(str, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, so a search never starts after an
        // error.
        Preconditions.throwOnFailure(obj);
        DocumentSearchViewModel.startSearch(this.viewModel, (String) this.keyword);
        return Unit.INSTANCE;
    }
}

/*
 * Suspend block started from ScannedDocumentFragment that calls the fragment's refreshPages once.
 * It never suspends, so invokeSuspend and invoke both finish in one call. invoke does the same
 * work directly on a fresh instance bound to the passed continuation instead of going through
 * invokeSuspend, and create builds a fresh instance the same way.
 */
package app.scan.edit;

import com.galdarel.messenger.ui.scanDocument.edit.ScannedDocumentFragment;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.edit.ScannedDocumentFragment$initViews$1",
        f = "DocumentEditActivity.kt", l = {}, m = "invokeSuspend")
public final class InitViewsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScannedDocumentFragment fragment;

    public InitViewsCoroutine(ScannedDocumentFragment scannedDocumentFragment, Continuation<? super InitViewsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = scannedDocumentFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the incoming result before refreshing.
        Preconditions.throwOnFailure(obj);
        this.fragment.refreshPages();
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object obj) {
        // The new instance holds the same fragment, so refreshPages below acts on that fragment.
        InitViewsCoroutine coroutine = new InitViewsCoroutine(this.fragment, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(unit);
        coroutine.fragment.refreshPages();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new InitViewsCoroutine(this.fragment, (Continuation) continuation);
    }
}

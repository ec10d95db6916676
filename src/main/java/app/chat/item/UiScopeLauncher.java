/*
 * Coroutine body that runs one stored action and returns. It does no work of its own, so the scope
 * and dispatcher the action runs on are decided by whoever launches this coroutine.
 */
package app.chat.item;

import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$uiScopeLaunch$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class UiScopeLauncher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Function0<Unit> $action;

    public UiScopeLauncher(Function0<Unit> function0, Continuation<? super UiScopeLauncher> continuation) {
        super(2, (Continuation) continuation);
        this.$action = function0;
    }

    // create and invoke copy the action into a new instance, so each launch gets its own
    // continuation while sharing the same action.
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new UiScopeLauncher(this.$action, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new UiScopeLauncher(this.$action, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // The action is called once and synchronously; an exception it throws ends the coroutine.
        this.$action.invoke();
        return Unit.INSTANCE;
    }
}

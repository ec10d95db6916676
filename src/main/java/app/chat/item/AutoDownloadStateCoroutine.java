/*
 * Coroutine body that reads the auto-download setting and hands it back through a callback. It
 * reads the value where it runs, then wraps the callback and the value in an
 * AutoDownloadStateRunner. That runner goes to MessageViewModel.launchInScope, so the callback is
 * invoked from the scope that method launches into rather than directly here.
 */
package app.chat.item;

import app.database.AppHelper;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getStateAutoDownload$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class AutoDownloadStateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MessageViewModel this$0;
    public final Function1<Boolean, Unit> $callback;

    public AutoDownloadStateCoroutine(MessageViewModel messageViewModel, Function1<? super Boolean, Unit> function1, Continuation<? super AutoDownloadStateCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = messageViewModel;
        this.$callback = (Function1<Boolean, Unit>) function1;
    }

    // create and invoke both build a fresh instance holding the same view model and callback, so
    // each launch runs its own copy.
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AutoDownloadStateCoroutine(this.this$0, this.$callback, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new AutoDownloadStateCoroutine(this.this$0, this.$callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        boolean autoDownload = AppHelper.getSettings().isAutoDownloadEnabled();
        MessageViewModel.launchInScope(this.this$0, new AutoDownloadStateRunner(this.$callback, autoDownload));
        // The body has no suspension point, so it runs straight through in one pass and returns
        // Unit.
        return Unit.INSTANCE;
    }
}

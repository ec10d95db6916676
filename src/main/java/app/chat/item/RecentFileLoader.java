/*
 * Coroutine body that loads the recent-file rows stored for one message id and returns them
 * through a callback. The query runs where this coroutine runs. The result list and the callback
 * are then wrapped in a RecentFilesCallbackRunner and handed to MessageViewModel.launchInScope.
 * The callback therefore fires from that launched scope rather than from here, the same
 * read-then-hand-off pattern AutoDownloadStateCoroutine uses.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.RecentFile;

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

import java.util.List;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getRecentFileByMessageId$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class RecentFileLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final long $messageId;
    public final MessageViewModel this$0;
    public final Function1<List<? extends RecentFile>, Unit> $callback;

    public RecentFileLoader(long messageId, MessageViewModel viewModel, Function1<? super List<? extends RecentFile>, Unit> callback, Continuation<? super RecentFileLoader> continuation) {
        super(2, (Continuation) continuation);
        this.$messageId = messageId;
        this.this$0 = viewModel;
        // The double cast only narrows the callback's generic type; the stored object is the one
        // passed in.
        this.$callback = (Function1<List<? extends RecentFile>, Unit>) (Function1) callback;
    }

    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RecentFileLoader(this.$messageId, this.this$0, this.$callback, (Continuation) continuation);
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return new RecentFileLoader(this.$messageId, this.this$0, this.$callback, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // The list is passed on as the store returns it, including when it is empty; the null
        // check happens later in RecentFilesCallbackRunner.
        List<RecentFile> result = AppHelper.getRecentFileStore().listRecentFilesByMessage(this.$messageId);
        MessageViewModel.launchInScope(this.this$0, new RecentFilesCallbackRunner(this.$callback, result));
        return Unit.INSTANCE;
    }
}

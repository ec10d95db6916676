/*
 * Coroutine body that loads one message by id from the message DAO and passes it on to a callback
 * through MessageViewModel.launchInScope, wrapped in FetchedMessageDelivery. The DAO read runs in
 * whatever context the coroutine was started in, while the callback runs wherever launchInScope
 * runs its block. There are no suspension points, so a single invokeSuspend call finishes the
 * work.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getFirstPositionMsgUnread$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class FirstUnreadMessageFetch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<Messages, Unit> $callback;
    public final long $messageId;
    public final MessageViewModel viewModel;

    public FirstUnreadMessageFetch(long j, MessageViewModel messageViewModel, Function1<? super Messages, Unit> function1, Continuation<? super FirstUnreadMessageFetch> continuation) {
        super(2, (Continuation) continuation);
        this.$messageId = j;
        this.viewModel = messageViewModel;
        this.$callback = (Function1<Messages, Unit>) function1;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds a new instance with the same captured id, view model and callback, bound to the
        // continuation the coroutine machinery supplies.
        return (Continuation<Unit>) (Continuation) new FirstUnreadMessageFetch(this.$messageId, this.viewModel, this.$callback, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Ignores its first argument and runs a fresh copy bound to the given continuation
        // straight through to completion.
        return new FirstUnreadMessageFetch(this.$messageId, this.viewModel, this.$callback, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        Messages it = ((MessageDao) AppHelper.getMessageDao()).getFirstMessage(this.$messageId);
        MessageViewModel messageViewModel = this.viewModel;
        Function1<Messages, Unit> callback = this.$callback;
        // A null result is not checked here; FetchedMessageDelivery throws before the callback runs.
        MessageViewModel.launchInScope(messageViewModel, new FetchedMessageDelivery(callback, it));
        
        return Unit.INSTANCE;
    }
}

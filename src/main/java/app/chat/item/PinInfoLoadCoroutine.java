/*
 * Coroutine body that loads the pinned message of a conversation and reports it through a
 * callback. invokeSuspend reads the conversation's pinId and asks the pin DAO for that MessagePin.
 * It then passes a PinInfoCallback wrapping the result to MessageViewModel.launchInScope. The body
 * never suspends; invoke and create rebuild the lambda with the same conversation, view model and
 * callback for each start.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;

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

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getInfoMessagePin$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class PinInfoLoadCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final Conversation conversation;

    public final MessageViewModel viewModel;

    public final Function1<MessagePin, Unit> callback;

    public PinInfoLoadCoroutine(Conversation conversation, MessageViewModel viewModel, Function1<? super MessagePin, Unit> callback, Continuation<? super PinInfoLoadCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.conversation = conversation;
        this.viewModel = viewModel;
        this.callback = (Function1<MessagePin, Unit>) callback;
    }

    @Override
    public Object invoke(CoroutineScope p1, Continuation<? super Unit> p2) {
        return ((PinInfoLoadCoroutine) (Object) create(p1, p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PinInfoLoadCoroutine(conversation, viewModel, callback, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Propagates a failure carried by the resume value before touching the database.
        Preconditions.throwOnFailure(result);
        MessageDao pinDao = AppHelper.getPinDao();
        // pinId is read when the body runs, not when the coroutine was created.
        long pinId = conversation.pinId;
        // No check for a missing pin here; a null row only fails later, inside PinInfoCallback.
        MessagePin messagePin = pinDao.getMessagePin(pinId);
        MessageViewModel vm = viewModel;
        MessagePin pin = messagePin;
        MessageViewModel.launchInScope(vm, new PinInfoCallback(callback, pin));
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that looks up a message by identity and either loads messages through
 * queryMessages or reports a failed lookup. A match needs a non-negative messageId and a convId
 * equal to $timestamp. If $timestamp is then non-negative and the network is available, the
 * results are converted with toChatDto and posted as ActionFindMsg together with $messageId and
 * $target, and $onDone is not called. On every other path $onDone is called if set, and a failed
 * match also posts ActionShowPopUpWarningFindMsg.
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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$findMessages$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class FindMessagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $messageId;
    public final long $timestamp;
    public final Function0<Unit> $onDone;
    public final MessageViewModel $viewModel;
    public final Messages $target;

    public FindMessagesTask(String messageId, long timestamp, Function0<Unit> onDone, MessageViewModel viewModel, Messages target, Continuation<? super FindMessagesTask> completion) {
        super(2, (Continuation) completion);
        this.$messageId = messageId;
        this.$timestamp = timestamp;
        this.$onDone = onDone;
        this.$viewModel = viewModel;
        this.$target = target;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // create and invoke each build a fresh task from the same captured values, so each run
        // starts with its own state.
        return (Continuation<Unit>) (Continuation) new FindMessagesTask($messageId, $timestamp, $onDone, $viewModel, $target, (Continuation) completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        // invoke runs the body at once, resuming with Unit as the result.
        return new FindMessagesTask($messageId, $timestamp, $onDone, $viewModel, $target, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);
        MessageDao store = AppHelper.getMessageStore();
        Messages found = store.getMessageByIdentity(this.$messageId);
        // A messageId below zero counts as no match and falls through to the warning path at the
        // end.
        if (found.messageId >= 0L) {
            long convId = found.convId;
            long timestamp = this.$timestamp;
            if (convId == timestamp) {
                if (timestamp >= 0L && Preconditions.isNetworkAvailable()) {
                    // queryMessages receives $timestamp and the found message's time, and the DTOs
                    // keep the order in which the query returns them.
                    List<Messages> messages = ((MessageDao) AppHelper.getMessageStore()).queryMessages(this.$timestamp, found.time);
                    ArrayList dtos = new ArrayList<>();
                    for (Messages item : messages) {
                        dtos.add(this.$viewModel.toChatDto(item));
                    }
                    this.$viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionFindMsg, dtos, this.$messageId, this.$target));
                    return Unit.INSTANCE;
                }
                // Matched but unable to load (a negative $timestamp or no network): only $onDone
                // runs, and no event is posted.
                Function0<Unit> onDone = this.$onDone;
                if (onDone != null) {
                    onDone.invoke();
                }
                return Unit.INSTANCE;
            }
        }

        // $onDone runs before the warning event is posted.
        Function0<Unit> onDone = this.$onDone;
        if (onDone != null) {
            onDone.invoke();
        }

        this.$viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionShowPopUpWarningFindMsg, this.$target, null, null, 12));
        return Unit.INSTANCE;
    }
}

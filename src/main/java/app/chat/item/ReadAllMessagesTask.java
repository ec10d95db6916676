/*
 * Coroutine body that sends status messages for a conversation and reloads its messages. It
 * fetches messages with getMessagesByConv($chatId, 0, 40) and a second set from
 * listMessagesByConversationAndStatus. It then calls sendStatusMessage with $onResult for each
 * message in the second set, and finally posts the first set as chat DTOs under ActionReadAllMsg.
 * A failure at any step posts ActionReadAllMsg with the exception instead.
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

import java.util.ArrayList;
import java.util.List;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$readAllMessages$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReadAllMessagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $chatId;
    public final MessageViewModel $viewModel;
    public final Function1<DataStatusMessage, Unit> $onResult;

    public ReadAllMessagesTask(long chatId, MessageViewModel viewModel, Function1<? super DataStatusMessage, Unit> onResult, Continuation<? super ReadAllMessagesTask> completion) {
        super(2, (Continuation) completion);
        this.$chatId = chatId;
        this.$viewModel = viewModel;
        this.$onResult = (Function1<DataStatusMessage, Unit>) onResult;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ReadAllMessagesTask($chatId, $viewModel, $onResult, (Continuation) completion);
    }

    @Override
    public Object invoke(Object value, Object completion) {
        return new ReadAllMessagesTask($chatId, $viewModel, $onResult, (Continuation) completion).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(result);

        // The labelled block lets a failed query break out to the final return, so each path posts
        // a single ActionReadAllMsg event, carrying either the exception or the DTO list.
        load: {
            List<Messages> messages;
            try {
                // Both queries run before any status is sent, so if the second query fails, no
                // status message goes out.
                messages = ((MessageDao) AppHelper.getMessageStore()).getMessagesByConv(this.$chatId, 0, 40);
            } catch (Exception e) {
                this.$viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionReadAllMsg, e, null, null, 12));
                break load;
            }

            List<Messages> pending;
            try {
                pending = ((MessageDao) AppHelper.getMessageStore()).listMessagesByConversationAndStatus(this.$chatId);
            } catch (Exception e) {
                this.$viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionReadAllMsg, e, null, null, 12));
                break load;
            }

            try {
                // Status messages go out before the DTO list is built. If one throws, the
                // remaining ones are skipped and the exception is posted instead of the list,
                // though the ones already sent stay sent.
                for (Messages item : pending) {
                    this.$viewModel.sendStatusMessage(item, this.$onResult);
                }

                List dtos = new ArrayList<>();
                for (Messages item : messages) {
                    dtos.add(this.$viewModel.toChatDto(item));
                }

                this.$viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionReadAllMsg, dtos, null, null, 12));
            } catch (Exception e) {
                this.$viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionReadAllMsg, e, null, null, 12));
            }
        }

        return Unit.INSTANCE;
    }
}

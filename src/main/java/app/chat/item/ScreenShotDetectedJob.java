/*
 * Coroutine body that records one locally generated message in the current conversation and
 * announces it. It returns without writing if hasUnreadMessages reports false for the given items,
 * or if the conversation type is 9. Otherwise it builds a message with fixed cmd, type and status
 * values plus the account name, session start and network time, then stores it. It records the
 * stored id and time on the view model as the last sent message and posts a screenshot event
 * carrying the message. Any exception is printed and swallowed.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.dto.ChatContentBaseDto;
import app.data.db.contract.Filter2;
import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.util.ViewUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.UUID;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$onScreenShotDetect$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class ScreenShotDetectedJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MessageViewModel viewModel;
    public final List<ChatContentBaseDto> dtos;

    public ScreenShotDetectedJob(MessageViewModel messageViewModel, List<ChatContentBaseDto> list, Continuation<? super ScreenShotDetectedJob> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = messageViewModel;
        this.dtos = list;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) new ScreenShotDetectedJob(this.viewModel, this.dtos, (Continuation) completion);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((ScreenShotDetectedJob) (Object) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ViewUtils.throwOnFailure($result);
        try {
            // Both checks run before anything is built, so an early return writes nothing and
            // posts nothing.
            if (!MessageViewModel.hasUnreadMessages(this.viewModel, this.dtos) || this.viewModel.getConversation().type == 9) {
                return Unit.INSTANCE;
            }
            Messages msg = new Messages();
            msg.cmd = 54;
            msg.convId = this.viewModel.getConversation().id;
            msg.convIdentity = this.viewModel.getConversation().identity;
            msg.type = 5;
            msg.author = AppState.getAccountName();
            msg.sessionId = AppState.getStartTimestamp();
            msg.status = 6;
            // The network time is read here and read again for the identity below; the two reads
            // can differ.
            msg.time = AppState.getNetworkTime();
            // The identity concatenates a random UUID string, a network time value and the author,
            // with no separator between them.
            msg.messageIdentity = UUID.randomUUID().toString() + AppState.getNetworkTime() + msg.author;
            Filter2 messageStore = AppHelper.getMessageStore();
            // The returned id is stored on the message before the check below, so even a rejected
            // insert leaves it set.
            long messageId = ((MessageDao) messageStore).insertMessage(msg);
            msg.messageId = messageId;
            // A negative id ends the job with nothing posted and the last-sent fields unchanged;
            // an id of 0 passes this check.
            if (messageId < 0) {
                return Unit.INSTANCE;
            }
            // The last-sent id and time are updated only after an insert that returned a
            // non-negative id.
            this.viewModel.lastSentMessageId = messageId;
            this.viewModel.lastSentMessageTime = msg.time;
            // postValue lets this post from a background thread; the event carries the stored
            // message.
            this.viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionScreenShotDetected, msg, null, null, 12));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}

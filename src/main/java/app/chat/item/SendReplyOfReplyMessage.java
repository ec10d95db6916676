/*
 * Coroutine body that stores a plain reply to a message and posts an ActionSendReplyOfReplyMsg
 * event. It follows the same steps as SendReplyMessage, but it always uses message type 1 and
 * copies the quoted body whole, with no shortening and no handling by type. Failures are printed
 * and swallowed. A negative insert id ends the run without touching the view model.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.util.Preconditions;

import java.util.UUID;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendReplyOfReplyMessage$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class SendReplyOfReplyMessage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageViewModel viewModel;
    public final Messages $message;
    public final String $replyMessageBody;

    // Takes the reply text before the quoted message, the reverse of SendReplyMessage; create and
    // invoke keep the same order.
    public SendReplyOfReplyMessage(MessageViewModel messageViewModel, String str, Messages messages, Continuation<? super SendReplyOfReplyMessage> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = messageViewModel;
        this.$replyMessageBody = str;
        this.$message = messages;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SendReplyOfReplyMessage(this.viewModel, this.$replyMessageBody, this.$message, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return new SendReplyOfReplyMessage(this.viewModel, this.$replyMessageBody, this.$message, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        try {
            Conversation conversation = this.viewModel.getConversation();
            long now = AppState.getNetworkTime();
            Messages m = new Messages();
            m.cmd = 17;
            m.convId = conversation.id;
            m.convIdentity = conversation.identity;
            m.convType = conversation.type;
            m.author = AppState.getAccountName();
            m.body = this.$replyMessageBody;
            m.type = 1;
            // Status starts at 0 for conversation type 9 and at 1 for every other type.
            if (conversation.type == 9) {
                m.status = 0;
            } else {
                m.status = 1;
            }
            m.time = now;
            long timerValue = this.viewModel.timerValue;
            // Only a timer value other than -1 and 0 marks the reply as timed, narrowed to int.
            if (!(timerValue == -1 || timerValue == 0)) {
                m.isTimer = true;
                m.setTimerValue((int) timerValue);
            }
            // The identity is a random UUID, the network time and the author joined together, the
            // same as in SendReplyMessage.
            m.messageIdentity = UUID.randomUUID().toString() + now + m.author;
            m.receiveId = -1;
            m.cmdId = this.$message.messageId;
            m.cmdIdentity = this.$message.messageIdentity;
            // The quoted body is copied in full, however long it is.
            m.cmdBody = this.$message.body;
            m.cmdAuthor = this.$message.author;
            MessageDao messageDao = (MessageDao) AppHelper.getMessageDao();
            long insertMessage = messageDao.insertMessage(m);
            m.messageId = insertMessage;
            if (insertMessage < 0) {
                return Unit.INSTANCE;
            }
            // Uses the quoted message's local messageId when the current user wrote it, and its
            // receiveId otherwise.
            m.cmdIdProcess = this.$message.isFromSelf() ? this.$message.messageId : this.$message.receiveId;
            m.cmdTime = this.$message.time;
            // The new message's id and time become the view model's last-sent values just before
            // the event is posted.
            this.viewModel.lastSentMessageId = m.messageId;
            this.viewModel.lastSentMessageTime = m.time;
            this.viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionSendReplyOfReplyMsg, m, null, null, 12));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that builds a reply to an existing message, stores it with the message DAO and
 * announces it. The new row copies the conversation's id, identity and type, takes the current
 * account as author and the quoted message's type, and records the quoted id, identity, author,
 * time and a possibly shortened body. After a successful insert it stores the new id and time on
 * the view model as the last sent message and posts an ActionSendReplyMsg event. Any exception is
 * printed and swallowed.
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
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendReplyMessage$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class SendReplyMessage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageViewModel viewModel;
    public final Messages $message;
    public final String $replyMessageBody;

    public SendReplyMessage(MessageViewModel messageViewModel, Messages messages, String str, Continuation<? super SendReplyMessage> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = messageViewModel;
        this.$message = messages;
        this.$replyMessageBody = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SendReplyMessage(this.viewModel, this.$message, this.$replyMessageBody, (Continuation) continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return new SendReplyMessage(this.viewModel, this.$message, this.$replyMessageBody, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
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
            m.type = this.$message.type;
            // Conversation type 9 starts the reply at status 0; every other type starts it at
            // status 1.
            if (conversation.type == 9) {
                m.status = 0;
            } else {
                m.status = 1;
            }
            m.time = now;
            m.body = this.$replyMessageBody;
            // The identity is a random UUID, the send time and the author joined as one string.
            m.messageIdentity = UUID.randomUUID().toString() + now + m.author;
            m.receiveId = -1;
            m.cmdId = this.$message.messageId;
            m.cmdIdentity = this.$message.messageIdentity;
            // Long quoted bodies are cut to 199 characters plus an ellipsis
            if (this.$message.body.length() > 200) {
                String body = this.$message.body;
                Intrinsics.checkNotNullExpressionValue(body, "message.body");
                // Example: a 250-character body becomes its first 199 characters plus three dots,
                // 202 in all. A body of exactly 200 characters is kept whole.
                String substring = body.substring(0, 199);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                m.cmdBody = Intrinsics.stringPlus(substring, "...");
                // For types 13 and 14 the shortened text is discarded. The quote keeps the
                // original's own cmdBody, and its full body goes into cmdAnswer.
                if (this.$message.type == 14 || this.$message.type == 13) {
                    m.cmdBody = this.$message.cmdBody;
                    m.cmdAnswer = this.$message.body;
                }
            } else if (this.$message.type == 9) {
                // For short type 9 quotes, cmdBody holds the typeEmoticon, a slash and then the
                // body.
                m.cmdBody = this.$message.typeEmoticon + "/" + this.$message.body;
            } else if (this.$message.type == 14 || this.$message.type == 13) {
                m.cmdBody = this.$message.cmdBody;
                m.cmdAnswer = this.$message.body;
            } else {
                m.cmdBody = this.$message.body;
            }
            long timerValue = this.viewModel.timerValue;
            // A timer value of -1 or 0 leaves the reply without a timer. Any other value is
            // narrowed to int, so a value outside int range wraps.
            if (!(timerValue == -1 || timerValue == 0)) {
                m.isTimer = true;
                m.setTimerValue((int) timerValue);
            }
            m.cmdAuthor = this.$message.author;
            MessageDao messageDao = (MessageDao) AppHelper.getMessageDao();
            long insertMessage = messageDao.insertMessage(m);
            m.messageId = insertMessage;
            // A negative insert id stops the run here: the view model's last-sent fields stay
            // unchanged and no event is posted.
            if (insertMessage < 0) {
                return Unit.INSTANCE;
            }
            // Uses the quoted message's local id when the current user wrote it and its receiveId
            // otherwise. This field and cmdTime are assigned only after insertMessage has run.
            m.cmdIdProcess = this.$message.isFromSelf() ? this.$message.messageId : this.$message.receiveId;
            m.cmdTime = this.$message.time;
            this.viewModel.lastSentMessageId = m.messageId;
            this.viewModel.lastSentMessageTime = m.time;
            // postValue hands the event to LiveData observers on the main thread, so it can be
            // called from the coroutine's thread.
            this.viewModel.chatMessageEvent.postValue(new ChatActionEvent(ActionType.ActionSendReplyMsg, m, null, null, 12));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that builds an outgoing text message for a conversation and saves it through the
 * MessageDao from AppHelper. When the insert returns a non-negative id, it records the message as
 * the view model's last sent one and posts an ActionSendMsg event. All message fields are filled
 * before the insert, and nothing in the body suspends.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.util.AppState;
import app.util.Preconditions;
import app.database.AppHelper;
import app.database.MessageDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.util.UUID;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendTextMessage$1$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class TextMessageCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Conversation $conversation;
    public final String $text;
    public final MessageViewModel this$0;

    public TextMessageCoroutine(Conversation conversation, String text, MessageViewModel messageViewModel, Continuation<? super TextMessageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$conversation = conversation;
        this.$text = text;
        this.this$0 = messageViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TextMessageCoroutine(this.$conversation, this.$text, this.this$0, (Continuation) continuation);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((TextMessageCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // This single network time is used for the message time, the identity and
        // lastSentMessageTime, so all three agree.
        long networkTime = AppState.getNetworkTime();
        Messages messages = new Messages();
        messages.cmd = 10;
        Conversation conversation = this.$conversation;
        messages.convId = conversation.id;
        messages.convIdentity = conversation.identity;
        messages.convType = conversation.type;
        messages.author = AppState.getAccountName();
        messages.type = 1;
        // Conversation type 9 gets status 0 and every other type gets status 1; for example, type
        // 1 gives status 1.
        if (this.$conversation.type == 9) {
            messages.status = 0;
        } else {
            messages.status = 1;
        }
        messages.time = networkTime;
        // The identity is a random UUID, then the time, then the author, with no separators.
        // Example: time 12345 and author "bob" give uuid + "12345bob".
        messages.messageIdentity = UUID.randomUUID().toString() + networkTime + messages.author;
        messages.body = this.$text;
        long timer = this.this$0.timerValue;
        // This follows the same timer rule as the sticker path: -1 or 0 means no timer, and other
        // values set isTimer and are narrowed to int.
        if (!(timer == -1 || timer == 0)) {
            messages.isTimer = true;
            messages.setTimerValue((int) timer);
        }
        MessageDao messageDao = (MessageDao) AppHelper.getMessageStore();
        long insertMessage = messageDao.insertMessage(messages);
        messages.messageId = insertMessage;
        // A negative id means the insert failed. messageId keeps that value, the view model's
        // last-sent fields stay unchanged and no event is posted.
        if (insertMessage >= 0) {
            MessageViewModel messageViewModel = this.this$0;
            messageViewModel.lastSentMessageId = messages.messageId;
            messageViewModel.lastSentMessageTime = networkTime;
            messageViewModel.sendMessageEvent.postValue(new ChatActionEvent(ActionType.ActionSendMsg, messages, null, null, 12));
        }
        return Unit.INSTANCE;
    }
}

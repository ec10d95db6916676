/*
 * Clears the pin of a conversation and stores the change, then records a new outgoing message that
 * marks the unpin and publishes it as an ActionSendMessageUnPin event on the view model. All the
 * work runs in one pass of invokeSuspend without suspending. It also updates the view model's last
 * sent message id and time.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendMessageUnPin$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class SendUnPinCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Conversation $sendConversation;
    public final MessageViewModel this$0;

    public SendUnPinCoroutine(Conversation conversation, MessageViewModel messageViewModel, Continuation<? super SendUnPinCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$sendConversation = conversation;
        this.this$0 = messageViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SendUnPinCoroutine(this.$sendConversation, this.this$0, (Continuation) continuation);
    }

    @Override
    @Nullable
    public final Object invoke(@NotNull CoroutineScope coroutineScope, @Nullable Continuation<? super Unit> continuation) {
        return new SendUnPinCoroutine(this.$sendConversation, this.this$0, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // Mutates the passed conversation itself, so the caller's object also shows -1 after this
        // runs.
        this.$sendConversation.pinId = -1L;
        ((MessageDao) AppHelper.getConversationStore()).updateConversation(this.$sendConversation);
        // Sets fixed command and type codes, links the message to the conversation by id and
        // identity, and stamps it with the account name, the network time and the start timestamp.
        Messages messages = new Messages();
        messages.cmd = 23;
        messages.convId = this.$sendConversation.id;
        messages.convIdentity = this.$sendConversation.identity;
        messages.type = 5;
        messages.author = AppState.getAccountName();
        messages.time = AppState.getNetworkTime();
        messages.sessionId = AppState.getStartTimestamp();
        // The id returned by the insert is written into the message before the event is posted, so
        // listeners receive the stored id.
        long insertMessage = messages.messageId = ((MessageDao) AppHelper.getMessageStore()).insertMessage(messages);
        this.this$0.lastSentMessageId = insertMessage;
        this.this$0.lastSentMessageTime = messages.time;
        // The last-sent id and time are assigned before this post, so a handler of the event that
        // reads them finds the new values.
        this.this$0.sendMessageEvent.postValue(new ChatActionEvent(ActionType.ActionSendMessageUnPin, messages, null, null, 12));
        return Unit.INSTANCE;
    }
}

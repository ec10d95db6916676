/*
 * Coroutine body that stores a sticker message and announces it. It copies the view model's timer
 * onto the message when one is set, inserts the message through the MessageDao from AppHelper and
 * keeps the returned id. On success it records the message as the last sent one and posts an
 * ActionSendStickerMsg event. Nothing in the body suspends.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;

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

@DebugMetadata(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendStickerMessages$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class StickerSendCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Messages $message;
    public final MessageViewModel this$0;

    public StickerSendCoroutine(MessageViewModel messageViewModel, Messages messages, Continuation<? super StickerSendCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = messageViewModel;
        this.$message = messages;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // create builds a fresh copy holding the same view model and message, and invoke runs that
        // copy.
        return (Continuation<Unit>) (Continuation) new StickerSendCoroutine(this.this$0, this.$message, (Continuation) continuation);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((StickerSendCoroutine) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        long timer = this.this$0.timerValue;
        // A timer of -1 or 0 leaves the message untimed. Any other value sets isTimer and is cast
        // to int, so 3600 stays 3600, but values beyond the int range wrap.
        if (!(timer == -1 || timer == 0)) {
            this.$message.isTimer = true;
            this.$message.setTimerValue((int) timer);
        }
        Messages messages = this.$message;
        MessageDao messageDao = (MessageDao) AppHelper.getMessageStore();
        long insertMessage = messageDao.insertMessage(messages);
        this.$message.messageId = insertMessage;
        // A negative id counts as a failed insert: messageId still holds that value, but no
        // last-sent field changes and no event is posted.
        if (insertMessage >= 0) {
            MessageViewModel messageViewModel = this.this$0;
            messageViewModel.lastSentMessageId = messages.messageId;
            messageViewModel.lastSentMessageTime = messages.time;
            messageViewModel.sendMessageEvent.postValue(new ChatActionEvent(ActionType.ActionSendStickerMsg, this.$message, null, null, 12));
        }
        return Unit.INSTANCE;
    }
}

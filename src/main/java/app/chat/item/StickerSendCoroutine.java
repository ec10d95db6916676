package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;

import app.util.Preconditions;
import app.database.AppHelper;
import app.database.MessageDao;

import h.q;
import h.u.d_2;
import h.u.k.a.e_2;
import h.u.k.a.i_2;
import h.x.b.p;

import i.a.d0;

@e_2(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendStickerMessages$1", f = "MessageViewModel.kt", l = {}, m = "invokeSuspend")
public final class StickerSendCoroutine extends i_2 implements p<d0, d_2<? super q>, Object> {
    public final Messages $message;
    public final MessageViewModel this$0;

    public StickerSendCoroutine(MessageViewModel messageViewModel, Messages messages, d_2<? super StickerSendCoroutine> continuation) {
        super(2, (d_2) continuation);
        this.this$0 = messageViewModel;
        this.$message = messages;
    }

    @Override
    public final d_2<q> create(Object obj, d_2<?> continuation) {
        return (d_2<q>) (d_2) new StickerSendCoroutine(this.this$0, this.$message, (d_2) continuation);
    }

    @Override
    public Object invoke(d0 scope, d_2<? super q> continuation) {
        return ((StickerSendCoroutine) create(scope, continuation)).invokeSuspend(q.a);
    }

    // The message is stored before the event is posted. Observers only ever see stickers that have
    // a non-negative row id.
    @Override
    public final Object invokeSuspend(Object obj) {
        h.u.j.a suspended = h.u.j.a.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // A timer of -1 or 0 leaves the message as it is. Other values set deleteAfterRead and are
        // narrowed to int. For example, 30 stays 30, but values above Integer.MAX_VALUE wrap.
        long timer = this.this$0.timerValue;
        if (!(timer == -1 || timer == 0)) {
            this.$message.deleteAfterRead = true;
            this.$message.setTimerValue((int) timer);
        }
        Messages messages = this.$message;
        MessageDao messageDao = (MessageDao) AppHelper.getMessageStore();
        long insertMessage = messageDao.insertMessage(messages);
        // The id is assigned even when it is negative. A failed insert then leaves a negative
        // messageId on the message, and nothing is posted.
        this.$message.messageId = insertMessage;
        if (insertMessage >= 0) {
            MessageViewModel messageViewModel = this.this$0;
            messageViewModel.lastSentMessageId = messages.messageId;
            messageViewModel.lastSentMessageTime = messages.time;
            messageViewModel.sendMessageEvent.postValue(new MessageEvent(MessageAction.ActionSendStickerMsg, this.$message, null, null, 12));
        }
        return q.a;
    }
}

package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.database.AppHelper;
import app.database.MessageDao;
import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.main.core.util.AppUtils;

import h.q;
import h.u.d_2;
import h.u.k.a.e_2;
import h.u.k.a.i_2;
import h.x.b.p;

import i.a.d0;

@e_2(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$sendRecallMessage$1",
     f = "MessageViewModel.kt",
     l = {},
     m = "invokeSuspend")
public final class SendRecallMessageCoroutine extends i_2 implements p {
    public final ChatContentBaseDto chatDto;
    public final MessageViewModel viewModel;


    @Override
    public Object invoke(Object param1, Object param2) {
        d0 scope = (d0) param1;
        d_2 continuation = (d_2) param2;

        return new SendRecallMessageCoroutine(this.chatDto, this.viewModel, continuation).invokeSuspend(q.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        h.u.j.a suspended = h.u.j.a.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        // chatDto must be a MessageDto; other item types throw ClassCastException here.
        Messages msg = ((MessageDto) this.chatDto).message;
        Conversation conversation = this.viewModel.getConversation();
        // Rewrites the stored message in place as a recall. The body is cleared, the command time
        // is copied from its own time, and the conversation is set to the current one.
        msg.cmd = 15;
        msg.status = 1;
        msg.convIdentity = conversation.identity;
        msg.body = "";
        msg.cmdTime = msg.time;
        ((MessageDao) AppHelper.statusStore()).deleteStatusesByMessage(msg.messageId);
        ((MessageDao) AppHelper.reactionStore()).deleteReactionsByMessage(msg.messageId);
        // Recent-file rows are removed only for media and types 11, 4 and 10. Statuses and
        // reactions above are removed for every type.
        if (msg.isMedia() || msg.type == 11 || msg.type == 4 || msg.type == 10) {
            ((MessageDao) AppHelper.recentFileStore()).deleteRecentFilesByMessage(msg.messageId);
        }

        // The event is posted only when the update changed at least one row, so a message missing
        // from the store emits nothing.
        if (((MessageDao) AppHelper.messageStore()).updateMessage(msg) > 0) {
            this.viewModel.sendMessageEvent.postValue(new MessageAction(ActionType.ActionSendRecallMessage, msg, null, null, 12));
        }
        return q.a;
    }

    @Override
    public final d_2<q> create(Object value, d_2<?> completion) {
        d_2 continuation;
        continuation = new SendRecallMessageCoroutine(this.chatDto, this.viewModel, (d_2) completion);
        return (d_2<q>) continuation;
    }

    public SendRecallMessageCoroutine(ChatContentBaseDto chatDto, MessageViewModel viewModel, d_2<? super SendRecallMessageCoroutine> completion) {
        super(2, (d_2) completion);
        this.chatDto = chatDto;
        this.viewModel = viewModel;
    }
}

package app.chat.item;

import com.galdarel.messenger.data.db.table.Conversation;

import app.database.AppHelper;
import app.database.MessageDao;
import app.main.core.util.AppUtils;

import h.q;
import h.u.d_2;
import h.u.k.a.e_2;
import h.u.k.a.i_2;
import h.x.b.p;
import h.x.c.j_2;

import i.a.d0;

@e_2(c = "com.galdarel.messenger.ui.chat.item.MessageViewModel$getCurrentConversation$1",
        f = "MessageViewModel.kt",
        l = {},
        m = "invokeSuspend")
public final class LoadCurrentConversation extends i_2 implements p {
    public final MessageViewModel viewModel;

    @Override
    public Object invoke(Object p1, Object p2) {
        d0 scope = (d0) p1;
        d_2 continuation = (d_2) p2;
        // Each call starts a new instance bound to the given continuation. The scope argument is
        // not used.
        return (new LoadCurrentConversation(this.viewModel, continuation).invokeSuspend(q.a));
    }

    // Completes in one pass with no suspension point.
    @Override
    public final Object invokeSuspend(Object result) {
        h.u.j.a suspended = h.u.j.a.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(result);
        String currentConversationIdentity = AppHelper.getSettings().getCurrentConversationIdentity();
        j_2.c(currentConversationIdentity, "currentConversationIdentity");
        // An empty identity means no current conversation; the view model is then left unchanged.
        if (currentConversationIdentity.length() > 0) {
            MessageViewModel viewModel = this.viewModel;
            Conversation conversation = ((MessageDao) AppHelper.conversation()).getConversationByIdentity(currentConversationIdentity);
            j_2.c(conversation, "conversation()\n         \u2026rentConversationIdentity)");
            viewModel.setConversation(conversation);
            viewModel = this.viewModel;
            // The last sent id and time are seeded from the stored conversation, so later
            // comparisons start from its latest message.
            viewModel.lastSentMessageId = viewModel.getConversation().lastMsgId;
            viewModel = this.viewModel;
            viewModel.lastSentMessageTime = viewModel.getConversation().time;
        }

        return q.a;
    }

    @Override
    public final d_2<q> create(Object value, d_2<?> completion) {
        return (d_2<q>) (d_2) new LoadCurrentConversation(this.viewModel, (d_2) completion);
    }

    public LoadCurrentConversation(MessageViewModel viewModel, d_2<? super LoadCurrentConversation> completion) {
        super(2, (d_2) completion);
        this.viewModel = viewModel;
    }
}

package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.util.Preconditions;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

import i.a.o0;

public final class MessageSendHandler extends k_2 implements l_2<Messages, q> {
    public final ItemChatFragment fragment;

    public MessageSendHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(Messages messages) {
        Messages messages2 = messages;
        j_2.d(messages2, "it");
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel != null) {
            j_2.d(messages2, "msg");
            Preconditions.launch(ViewModelKt.getViewModelScope(messageViewModel), o0.b, null, new DeleteMessageTimerJob(messages2, null), 2, null);
            return q.a;
        }
        // If there is no view model, nothing is launched and this path ends in throw null.
        j_2.b("messageViewModel");
        throw null;
    }
}

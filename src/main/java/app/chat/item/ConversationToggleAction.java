package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.b.p;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Callback that receives a Boolean and an Integer and passes both, unchanged, to a new
 * ChatMessageOptionDialog.
 */
public final class ConversationToggleAction extends k_2 implements p<Boolean, Integer, q> {
    public final ItemChatFragment fragment;

    public ConversationToggleAction(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public q invoke(Boolean bool, Integer num) {
        boolean booleanValue = bool.booleanValue();
        int intValue = num.intValue();
        // getContext() returns null if the fragment has detached before this runs. That null is
        // passed to the dialog.
        Context context = this.fragment.getContext();
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel != null) {
            // The conversation is read again here, at callback time. Only the constructor runs;
            // the dialog instance is not kept.
            new ChatMessageOptionDialog(booleanValue, intValue, this.fragment, context, messageViewModel.getConversation());
            return q.a;
        }
        j_2.b("messageViewModel");
        throw null;
    }
}

/*
 * Hands a poll message to the fragment's service presenter for the conversation's member contacts.
 * When that path is unavailable, it falls back to the fragment's delayed sendPendingMessage.
 * memberContacts is read once, so the immediate send and the delayed retry use the same list
 * object.
 */
package app.chat.item;

import android.os.RemoteException;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.IServiceControl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class PollMessageSender extends Lambda<Unit> implements Function1<Messages, Unit> {
    public final ItemChatFragment this$0;

    public PollMessageSender(ItemChatFragment itemChatFragment) {
        super(1);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(Messages messages) {
        send(messages);
        return Unit.INSTANCE;
    }

    public void send(Messages messages) {
        Intrinsics.checkNotNullParameter(messages, "messages");
        ItemChatFragment itemChatFragment = this.this$0;
        MessageViewModel messageViewModel = itemChatFragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        List list = messageViewModel.memberContacts;
        if (itemChatFragment.getPresenter() == null) {
            // Service not bound yet: retry later
            itemChatFragment.mainHandler.postDelayed(() -> ItemChatFragment.sendPendingMessage(itemChatFragment, messages, list), 2000L);
            return;
        }
        // When no presenter is available, the message waits 2000 ms and goes to
        // sendPendingMessage. A RemoteException from the presenter takes the same delayed path.
        try {
            // The presenter is fetched again here. If it is null at this point, the message is
            // neither sent nor rescheduled.
            IServiceControl presenter = itemChatFragment.getPresenter();
            if (presenter != null) {
                // The message's cmd, the member list and the message itself go to the presenter's
                // isRead. That call can throw RemoteException, which is handled below.
                presenter.isRead(messages.cmd, list, messages);
            }
        } catch (RemoteException unused) {
            // The fallback is scheduled once on the main handler; any further retry is up to
            // sendPendingMessage.
            itemChatFragment.mainHandler.postDelayed(() -> ItemChatFragment.sendPendingMessage(itemChatFragment, messages, list), 2000L);
        }
    }
}

/*
 * Callback run with a list that opens the fragment's edit bar in reply mode for the stored
 * message. It shows the edit view, loads member names from the adapter into it, and sets the reply
 * target with the list. It then swaps the send button icon, and after 50 ms it focuses the text
 * field.
 */
package app.chat.item;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.customview.ViewEditMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class MessageSentHandler extends Lambda<Unit> implements Function1<List, Unit> {

    public final ItemChatFragment fragment;

    public final Messages messages;

    public MessageSentHandler(ItemChatFragment fragment, Messages messages) {
        super(1);
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public Unit invoke(List it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ItemChatFragment.showEditMessageView(fragment);
        ItemChatFragment f = fragment;
        ViewEditMessage viewEditMessage = f.editMessageView;
        // The edit view may be absent, and then both edit-view steps are skipped; when it exists,
        // the adapter must already be initialised or this throws.
        if (viewEditMessage != null) {
            ChatAdapter adapter = f.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            viewEditMessage.setMembersLists(adapter.nameMap);
        }
        ViewEditMessage viewEditMessage2 = fragment.editMessageView;
        if (viewEditMessage2 != null) {
            viewEditMessage2.setReplyMessage(messages, it);
        }
        ItemChatFragment f2 = fragment;
        // Deferred by 50 ms on the main handler, so focus is requested after the edit view changes
        // made above.
        f2.mainHandler.postDelayed(() -> focusInputIfVisible(f2), 50L);
        fragment.getMainBinding().btnSend.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.chat_btn_dock_send));
        return Unit.INSTANCE;
    }

    /**
     * Always requests focus on the message field, but opens the keyboard only when the input
     * container is not INVISIBLE; a GONE container still gets the keyboard, since only INVISIBLE
     * is tested.
     */
    public static void focusInputIfVisible(ItemChatFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ItemChatFragment.getChatBinding(fragment).edtMessage.requestFocus();
        if (fragment.getMainBinding().inputContainer.getVisibility() != View.INVISIBLE) {
            fragment.showKeyboard();
        }
    }
}

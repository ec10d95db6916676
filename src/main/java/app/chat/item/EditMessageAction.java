/*
 * Switches the chat composer to editing an existing message. It shows the edit view with the
 * message, fills the input with the message body and swaps the send button icon. Fifty
 * milliseconds later it focuses the input, opens the keyboard and selects all of the text.
 */
package app.chat.item;

import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.customview.ViewEditMessage;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Puts the chat input into edit mode for the given message
public final class EditMessageAction extends Lambda implements Function1 {

    public final ItemChatFragment fragment;

    public EditMessageAction(ItemChatFragment itemChatFragment) {
        super(1);

        fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object dtoArg) {
        MessageDto dto = (MessageDto) dtoArg;
        Intrinsics.checkNotNullParameter(dto, "dto");

        Messages message = dto.message;

        // Messages of type 2 first move the fragment to input state 201 before the edit view is
        // shown; other types keep the current input state.
        if (message.type == 2) {
            ItemChatFragment.changeInputState(fragment, 201);
        }

        ItemChatFragment.showEditMessageView(fragment);
        ViewEditMessage editView = fragment.editMessageView;

        // The edit view may be absent, but the body is still copied into the input.
        if (editView != null) {
            editView.setEditMessage(message);
        }

        fragment.getMainBinding().editInput.setText(message.body);

        Handler handler = fragment.mainHandler;
        // This runs from the fragment's main handler after invoke has returned, so the body set
        // above is already in the input when selectAll runs.
        Runnable r = () -> focusAndSelectInput(fragment);

        handler.postDelayed(r, 50L);
        fragment.getMainBinding().btnSend.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.chat_btn_dock_send)
        );

        return Unit.INSTANCE;
    }

    /**
     * Focus is requested through getChatBinding, while text selection goes through getMainBinding.
     */
    public static final void focusAndSelectInput(ItemChatFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ItemChatFragment.getChatBinding(fragment).editInput.requestFocus();
        fragment.showKeyboard();
        fragment.getMainBinding().editInput.selectAll();
    }
}

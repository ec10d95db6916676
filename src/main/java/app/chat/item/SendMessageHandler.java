/*
 * Callback given a MessageDto and a file list that puts the chat input into reply mode. It shows
 * the edit view and sets the DTO's message and the files as the reply target. It then switches the
 * send button icon, and after 50 ms it focuses the field and opens the keyboard.
 */
package app.chat.item;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.customview.ViewEditMessage;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class SendMessageHandler extends Lambda<Unit> implements Function2<MessageDto, List, Unit> {

    public final ItemChatFragment fragment;

    public SendMessageHandler(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(MessageDto dto, List files) {
        Intrinsics.checkNotNullParameter(dto, "dto");
        Intrinsics.checkNotNullParameter(files, "files");
        Messages message = dto.message;
        ItemChatFragment.showEditMessageView(fragment);
        ViewEditMessage viewEditMessage = fragment.editMessageView;
        // When the edit view is null the reply target is not set, but the focus, keyboard and icon
        // steps still run.
        if (viewEditMessage != null) {
            String str = message.author;
            viewEditMessage.setReplyMessage(message, files);
        }
        ItemChatFragment f = fragment;
        // Posted 50 ms later on the main handler, so focus follows the edit view changes above.
        f.mainHandler.postDelayed(() -> focusInputAndScroll(f), 50L);
        fragment.getMainBinding().btnSend.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.chat_btn_dock_send));
        return Unit.INSTANCE;
    }

    /**
     * Unlike MessageSentHandler, this shows the keyboard without checking the input container's
     * visibility.
     */
    public static void focusInputAndScroll(ItemChatFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ItemChatFragment.getChatBinding(fragment).edtMessage.requestFocus();
        fragment.showKeyboard();
    }
}

package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Adds an item to the selection and dims header actions for message types 9 and 10.
 */
public final class MessageAddedHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public MessageAddedHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        ChatContentBaseDto item = (ChatContentBaseDto) value;
        Intrinsics.checkNotNullParameter(item, "it");
        fragment.selectedItems.add(item);
        fragment.updateSelectionState();

        if (item instanceof MessageDto) {
            Messages msg = ((MessageDto) item).message;
            if (msg.type == 10 && !msg.isEditReply()) {
                fragment.setEnabledDimmed(fragment.headerBinding != null ? fragment.headerBinding.rightLayout : null, false);
                fragment.setEnabledDimmed(fragment.headerBinding != null ? fragment.headerBinding.centerLayout : null, false);
            }

            if (msg.type == 9 && !msg.isEditReply()) {
                fragment.setEnabledDimmed(fragment.headerBinding != null ? fragment.headerBinding.centerLayout : null, false);
            }
        }

        return Unit.INSTANCE;
    }
}

package app.chat.item;

import com.google.gson.Gson;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.DetailMsgNewDialogFragment;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

import java.util.TreeMap;

/**
 * Opens the message detail sheet for a message. The adapter's nameMap is passed as a JSON string;
 * being a TreeMap, its entries serialize in sorted key order.
 */
public final class MessageDetailHandler extends Lambda implements Function1<MessageDto, Unit> {

    public final ItemChatFragment chatFragment;

    public MessageDetailHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(MessageDto messageDto) {
        Intrinsics.d(messageDto, "dto");
        Messages messages = messageDto.message;
        ChatAdapter chatAdapter = this.chatFragment.adapter;
        if (chatAdapter == null) {
            Intrinsics.b("adapter");
            throw null;
        }
        TreeMap<String, String> nameMap = chatAdapter.nameMap;
        DetailMsgNewDialogFragment detailMsgDialog = DetailMsgNewDialogFragment.newInstance(messages, new Gson().toJson(nameMap));
        // Shown on the activity's fragment manager, not this fragment's child manager.
        detailMsgDialog.show(this.chatFragment.requireActivity().getSupportFragmentManager(), detailMsgDialog.getTag());
        return Unit.INSTANCE;
    }
}

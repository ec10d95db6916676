/*
 * Callback that opens the detail sheet for one message. It serializes the adapter's name map to
 * JSON with Gson and passes that string together with the message to DetailMsgNewDialogFragment,
 * shown through the activity's support fragment manager.
 */
package app.chat.item;

import com.google.gson.Gson;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.DetailMsgNewDialogFragment;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.TreeMap;

public final class MessageDetailHandler extends Lambda<Unit> implements Function1<MessageDto, Unit> {

    public final ItemChatFragment chatFragment;

    public MessageDetailHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(MessageDto messageDto) {
        Intrinsics.checkNotNullParameter(messageDto, "dto");
        Messages messages = messageDto.message;
        ChatAdapter chatAdapter = this.chatFragment.adapter;
        // The adapter must be initialized before this runs; if it is not,
        // UninitializedPropertyAccessException is thrown and no dialog opens.
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        TreeMap<String, String> nameMap = chatAdapter.nameMap;
        // Gson writes the TreeMap as a JSON object whose keys come out in ascending order, e.g. a
        // map of b to y and a to x gives {"a":"x","b":"y"}.
        DetailMsgNewDialogFragment detailMsgDialog = DetailMsgNewDialogFragment.newInstance(messages, new Gson().toJson(nameMap));
        // requireActivity throws if the fragment is detached, so the sheet can only be shown from
        // an attached fragment.
        detailMsgDialog.show(this.chatFragment.requireActivity().getSupportFragmentManager(), detailMsgDialog.getTag());
        return Unit.INSTANCE;
    }
}

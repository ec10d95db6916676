/*
 * Callback that passes a MessageDto's message to ItemChatFragment.forwardMessageToService and does
 * nothing else; a null dto throws before that call.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MessageDeleteHandler extends Lambda<Unit> implements Function1<MessageDto,Unit> {
    public final ItemChatFragment fragment;

    public MessageDeleteHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final Unit invoke(MessageDto messageDto) {
        Intrinsics.checkNotNullParameter(messageDto, "dto");
        Messages messages = messageDto.message;
        ItemChatFragment.forwardMessageToService(this.fragment, messages);
        return Unit.INSTANCE;
    }
}

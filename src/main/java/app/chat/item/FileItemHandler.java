package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Passes each chat item unchanged to ItemChatFragment.addChatItem with the bound fragment; nothing
 * else is done here.
 */
public final class FileItemHandler extends Lambda implements Function1<ChatContentBaseDto, Unit> {

    public final ItemChatFragment chatFragment;

    public FileItemHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.d(chatContentBaseDto, "it");
        ItemChatFragment.addChatItem(chatFragment, chatContentBaseDto);
        return Unit.INSTANCE;
    }
}

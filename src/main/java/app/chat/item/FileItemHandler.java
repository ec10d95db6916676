/*
 * Callback that hands one chat item to ItemChatFragment.addChatItem for the captured fragment,
 * rejecting a null item with a NullPointerException before the call.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FileItemHandler extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {

    /**
     * Fragment that receives every item passed to this handler; it is fixed at construction.
     */
    public final ItemChatFragment chatFragment;

    public FileItemHandler(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        ItemChatFragment.addChatItem(chatFragment, chatContentBaseDto);
        return Unit.INSTANCE;
    }
}

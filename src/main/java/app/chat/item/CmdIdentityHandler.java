/*
 * Callback that reads the cmdIdentity of a chat item's message and asks the fragment to scroll to
 * the message with that identity, passing the source message along. The item must be a MessageDto;
 * any other type throws ClassCastException at the cast.
 */
package app.chat.item;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CmdIdentityHandler extends Lambda<Unit> implements Function1<ChatContentBaseDto,Unit> {
    public final ItemChatFragment fragment;

    public CmdIdentityHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        Messages messages = ((MessageDto) chatContentBaseDto).message;
        String cmdIdentity = messages.cmdIdentity;
        // A null cmdIdentity throws here, before any scrolling.
        Intrinsics.checkNotNullExpressionValue(cmdIdentity, "message.cmdIdentity");
        ItemChatFragment.scrollToMessage(this.fragment, cmdIdentity, messages);
        return Unit.INSTANCE;
    }
}

package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passes each observed ChatActionEvent to the fragment's handleMessageEvent. A null action throws
 * before it is passed on.
 */
public final class UploadResultHandler extends Lambda<Unit> implements Function1<ChatActionEvent,Unit> {
    public final ItemChatFragment fragment;

    public UploadResultHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final Unit invoke(ChatActionEvent messageAction) {
        ItemChatFragment itemChatFragment = this.fragment;
        Intrinsics.checkNotNullExpressionValue(messageAction, "it");
        ItemChatFragment.handleMessageEvent(itemChatFragment, messageAction);
        return Unit.INSTANCE;
    }
}

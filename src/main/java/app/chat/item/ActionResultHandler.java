/*
 * Adapts a one-argument function to the chat fragment. Each ChatActionEvent passed to invoke is
 * null-checked, then handed with the captured fragment to the fragment's static message-event
 * handler.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ActionResultHandler extends Lambda<Unit> implements Function1<ChatActionEvent, Unit> {

    public final ItemChatFragment fragment;

    public ActionResultHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ChatActionEvent md) {
        ItemChatFragment f = fragment;
        Intrinsics.checkNotNullExpressionValue(md, "it");
        ItemChatFragment.handleMessageEvent(f, md);
        return Unit.INSTANCE;
    }
}

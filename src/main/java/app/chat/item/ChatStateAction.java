/*
 * Adapts the fragment's static handleMessageEvent to a one-argument Kotlin function, so it can be
 * passed wherever a Function1 is expected.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards each ChatActionEvent it receives to the fragment's handleMessageEvent. It keeps no state
 * and filters nothing.
 */
public final class ChatStateAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public ChatStateAction(ItemChatFragment itemChatFragment) {
        super(1);
        this.fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException for anything that is not a ChatActionEvent. The
        // generic result is always Unit.
        invoke((ChatActionEvent) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(ChatActionEvent event) {
        ItemChatFragment itemChatFragment = this.fragment;
        // A null event fails here before handleMessageEvent is reached.
        Intrinsics.checkNotNullExpressionValue(event, "it");
        ItemChatFragment.handleMessageEvent(itemChatFragment, event);
    }
}

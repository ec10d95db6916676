package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards each event of the view model's messageRelayEvent to the fragment's handler, as
 * ActionResultHandler does for actionResultEvent.
 */
public final class MessageActionRelay extends Lambda<Unit> implements Function1<ChatActionEvent, Unit> {

    public final ItemChatFragment fragment;

    public MessageActionRelay(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(ChatActionEvent md) {
        Intrinsics.checkNotNullExpressionValue(md, "it");
        ItemChatFragment.handleMessageEvent(fragment, md);
        return Unit.INSTANCE;
    }
}

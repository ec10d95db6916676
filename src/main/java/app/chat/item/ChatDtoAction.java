/*
 * Callback that forwards each non-null chat item to the fragment's static addOrUpdateMessage,
 * together with the fragment it was built with.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatDtoAction extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public final void invoke(ChatContentBaseDto it) {
        // A null item throws here before the fragment is touched.
        Intrinsics.checkNotNullParameter(it, "it");
        ItemChatFragment.addOrUpdateMessage(this.fragment, it);
    }

    @Override
    public Object invoke(Object p1) {
        // Bridge for Function1; an argument of another type throws ClassCastException.
        this.invoke((ChatContentBaseDto) p1);
        return Unit.INSTANCE;
    }

    public ChatDtoAction(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}

/*
 * Two-argument callback taking a chat item and a flag. It takes the item's stored message and
 * calls the view model's loadReactionCount with false, passing an AdapterNotifyAction built from
 * the flag, the fragment and the item as the result callback.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProgressClickAction extends Lambda implements Function2 {
    public final ItemChatFragment fragment;

    /**
     * Saves the message (its started self-destruct timer). The AdapterNotifyAction callback
     * redraws the row only for a positive count of saved rows with flag set.
     */
    public final void invoke(ChatContentBaseDto dto, boolean flag) {
        Intrinsics.checkNotNullParameter(dto, "dto");
        // The cast requires a MessageDto; any other ChatContentBaseDto subtype throws
        // ClassCastException.
        Messages message = ((MessageDto) dto).message;
        ItemChatFragment fragment = this.fragment;
        MessageViewModel viewModel = fragment.messageViewModel;
        // Throws if messageViewModel is not yet set, before the view model is called.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
        }

        viewModel.loadReactionCount(message, false, new AdapterNotifyAction(flag, fragment, dto));
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The Boolean is unboxed here, so a null second argument throws NullPointerException.
        this.invoke((ChatContentBaseDto) p1, ((Boolean) p2).booleanValue());
        return Unit.INSTANCE;
    }

    public ProgressClickAction(ItemChatFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}

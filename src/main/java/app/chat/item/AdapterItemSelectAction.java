/*
 * Builds a payload Bundle around one chat item and asks the fragment's ChatAdapter to redraw only
 * that item with it, instead of rebinding the whole list. The fragment's adapter must be
 * initialised before invoke runs.
 */
package app.chat.item;

import android.os.Bundle;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Refreshes an adapter item with a payload bundle
public final class AdapterItemSelectAction extends Lambda implements Function1 {

    /**
     * Read on every invoke, so each call uses whatever adapter the fragment holds at that moment.
     */
    public final ItemChatFragment fragment;

    public AdapterItemSelectAction(ItemChatFragment itemChatFragment) {
        super(1);

        fragment = itemChatFragment;
    }

    @Override
    public Object invoke(Object dtoArg) {
        ChatContentBaseDto baseMsg = (ChatContentBaseDto) dtoArg;
        Intrinsics.checkNotNullParameter(baseMsg, "it");

        Bundle bundle = new Bundle();
        bundle.putInt("B2HSS", 16);
        bundle.putSerializable("A6Y6U", baseMsg);

        ChatAdapter adapter = fragment.adapter;
        // A null adapter means the fragment's late-initialised property was never set; the helper
        // throws UninitializedPropertyAccessException naming "adapter".
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The position is found by searching the adapter for this same dto. That position, the dto
        // and the bundle then go to updateItemWithPayload.
        int position = adapter.indexOfItem(baseMsg);
        ChatAdapter adapter1 = fragment.adapter;
        if (adapter1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        adapter1.updateItemWithPayload(position, baseMsg, bundle);

        return Unit.INSTANCE;
    }
}

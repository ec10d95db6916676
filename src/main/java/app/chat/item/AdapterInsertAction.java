/*
 * Callback that puts the received chat item in the captured Bundle under a fixed key, finds the
 * item's position in the fragment's chat adapter, and asks the adapter to update that position
 * with the Bundle as payload. The Bundle is held as Object and cast on each call.
 */
package app.chat.item;

import android.os.Bundle;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdapterInsertAction extends Lambda implements Function1 {
    public final Object bundle;
    public final ItemChatFragment fragment;

    public final Object invoke(ChatContentBaseDto it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ((Bundle) this.bundle).putSerializable("A6Y6U", it);
        // Each read of the lateinit adapter throws if it is not yet set.
        ChatAdapter adapter = this.fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        // The index is passed on unchecked, so indexOfItem's result for an unlisted item decides
        // what gets updated.
        int index = adapter.indexOfItem(it);
        adapter = this.fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }

        adapter.updateItemWithPayload(index, it, (Bundle) this.bundle);
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object p1) {
        // Bridge for Function1: an argument that is not a ChatContentBaseDto throws
        // ClassCastException.
        return this.invoke((ChatContentBaseDto) p1);
    }

    public AdapterInsertAction(Object bundle, ItemChatFragment fragment) {
        super(1);
        this.bundle = bundle;
        this.fragment = fragment;
    }
}

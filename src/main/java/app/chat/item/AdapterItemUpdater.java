/*
 * Handles an updated chat item for the fragment's adapter. When the item is a MessageDto, it finds
 * where the current selection sits, swaps the new item into its own row, then moves or clears the
 * selection and redraws the affected rows. Any other item type is ignored and the call just
 * returns Unit. Each step reads fragment.adapter again and throws an uninitialized-property
 * exception if it has not been set, so the fragment must create its adapter before this runs.
 */
package app.chat.item;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.InvalidDto;
import app.chat.item.dto.MessageDto;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdapterItemUpdater extends Lambda<Unit> implements Function1<ChatContentBaseDto,Unit> {
    public final ItemChatFragment fragment;

    public AdapterItemUpdater(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "it");
        if (chatContentBaseDto instanceof MessageDto) {
            ChatAdapter adapter = this.fragment.adapter;
            // An unset adapter makes throwUninitializedPropertyAccessException throw, so the throw
            // null after it is never reached.
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // Position of the currently selected message, -1 when there is none
            int selectedIndex;
            // The index is looked up only when something is selected and that selection is a
            // MessageDto; a selected item of any other type counts as no selection (-1).
            if (adapter.hasChatDtoSelected()) {
                ChatAdapter selectionAdapter = this.fragment.adapter;
                if (selectionAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                if (selectionAdapter.getChatDtoSelected() instanceof MessageDto) {
                    ChatAdapter indexAdapter = this.fragment.adapter;
                    if (indexAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    selectedIndex = indexAdapter.indexOfItem(indexAdapter.getChatDtoSelected());
                } else {
                    selectedIndex = -1;
                }
            } else {
                selectedIndex = -1;
            }
            ChatAdapter itemsAdapter = this.fragment.adapter;
            if (itemsAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            // The updated item's position is taken once, before replaceItem, so the same index is
            // used both for the replacement and for the redraws below.
            int index = itemsAdapter.indexOfItem(chatContentBaseDto);
            ChatAdapter replaceAdapter = this.fragment.adapter;
            if (replaceAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            replaceAdapter.replaceItem(index, chatContentBaseDto);
            RecyclerView.Adapter notifyAdapter;
            // Three cases, for an updated item at row 5. With no selection (-1), the item is
            // selected and row 5 is redrawn. With the selection at row 5, it is cleared and row 5
            // is redrawn. With the selection at row 2, it moves to the new item and rows 2 and 5
            // are redrawn. If a selection exists elsewhere and index is negative, nothing changes.
            if (selectedIndex < 0) {
                ChatAdapter selectAdapter = this.fragment.adapter;
                if (selectAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                selectAdapter.setChatDtoSelected(chatContentBaseDto);
                notifyAdapter = this.fragment.adapter;
                if (notifyAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                notifyAdapter.notifyItemChanged(index);
            } else if (selectedIndex == index) {
                // The selected item itself changed: clear the selection
                ChatAdapter selectAdapter = this.fragment.adapter;
                if (selectAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // An InvalidDto is stored instead of null; on a later call, a selected item that
                // is not a MessageDto is treated as no selection.
                selectAdapter.setChatDtoSelected(new InvalidDto());
                RecyclerView.Adapter previousAdapter = this.fragment.adapter;
                if (previousAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                previousAdapter.notifyItemChanged(selectedIndex);
            } else if (index >= 0) {
                ChatAdapter selectAdapter = this.fragment.adapter;
                if (selectAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                selectAdapter.setChatDtoSelected(chatContentBaseDto);
                RecyclerView.Adapter previousAdapter = this.fragment.adapter;
                if (previousAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                // Both the previous row and the new row are redrawn, because the selection moved
                // between them.
                previousAdapter.notifyItemChanged(selectedIndex);
                notifyAdapter = this.fragment.adapter;
                if (notifyAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                notifyAdapter.notifyItemChanged(index);
            }
        }
        return Unit.INSTANCE;
    }
}

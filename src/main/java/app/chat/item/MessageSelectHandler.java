/*
 * Callback that receives a loaded message, stores it in a shared reference for the caller, and
 * then acts on the fragment according to the captured action type. Type 1 hides the search panel.
 * Any other type calls showDeleteMessageDialog, passes its returned dto and the message to the
 * view model's recent-file update, and type 8 also redraws the row at the returned index.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class MessageSelectHandler extends Lambda implements Function1 {

    public final int actionType;
    public final ItemChatFragment fragment;
    public final RecentFile file;
    public final int position;
    public final Object payload;
    public final Ref.ObjectRef<Messages> messageRef;

    public MessageSelectHandler(Ref.ObjectRef<Messages> objectRef, int i, ItemChatFragment itemChatFragment, RecentFile recentFile, int i2, Object payload) {
        super(1);
        this.messageRef = objectRef;
        this.actionType = i;
        this.fragment = itemChatFragment;
        this.file = recentFile;
        this.position = i2;
        this.payload = payload;
    }

    @Override
    public Object invoke(Object obj) {
        Messages messageHere = (Messages) obj;
        Intrinsics.checkNotNullParameter(messageHere, "it");
        // The reference is set before the id check, so the caller sees the message even when the
        // fragment work is skipped.
        messageRef.element = messageHere;
        // A negative id skips all fragment work.
        if (messageHere.messageId >= 0L) {
            if (actionType == 1)
                ItemChatFragment.hideSearchPanel(fragment);
            else {
                var index = ItemChatFragment.showDeleteMessageDialog(fragment, messageHere);
                MessageViewModel viewModel = fragment.messageViewModel;
                // messageViewModel must be initialised before this runs; otherwise the
                // uninitialized-property error is thrown.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    throw null;
                }
                viewModel.updateRecentFile(index.dto, messageHere, file, position, new MessageBundleUpdater(payload, fragment));
                // Only action 8 redraws the row here; other non-1 actions do not notify the
                // adapter directly.
                if (actionType == 8)
                    fragment.notifyItemChangedAt(index.index);
            }
        }

        return Unit.INSTANCE;
    }

}

/*
 * Callback that reacts to a chosen contact according to the current conversation's type. Type 1
 * opens the contact detail with the flag set to true, and types 2 and 3 show the contact info only
 * while the fragment's voiceRecorder is null. Any other type does nothing. The view model is read
 * from the fragment again before each type check and must be initialized each time.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SelectedContactOpener extends Lambda<Unit> implements Function1<Contacts, Unit> {

    public final ItemChatFragment chatFragment;

    public SelectedContactOpener(ItemChatFragment itemChatFragment) {
        super(1);
        this.chatFragment = itemChatFragment;
    }

    @Override
    public Unit invoke(Contacts contacts) {
        Intrinsics.checkNotNullParameter(contacts, "data");
        MessageViewModel messageViewModel = this.chatFragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        // Example: type 1 opens the detail and skips the voiceRecorder check entirely.
        if (messageViewModel.getConversation().type == 1) {
            this.chatFragment.openContactDetail(contacts, true);
        } else {
            MessageViewModel messageViewModel2 = this.chatFragment.messageViewModel;
            if (messageViewModel2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                throw null;
            }
            // Types 2 and 3 fall through to the voiceRecorder check; any other type, such as 4,
            // returns here.
            if (messageViewModel2.getConversation().type != 2) {
                MessageViewModel messageViewModel3 = this.chatFragment.messageViewModel;
                if (messageViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                    throw null;
                }
                if (messageViewModel3.getConversation().type != 3) {
                    return Unit.INSTANCE;
                }
            }
            // With voiceRecorder non-null the selection is ignored, e.g. type 3 then shows
            // nothing.
            if (this.chatFragment.voiceRecorder == null) {
                ItemChatFragment.showContactInfo(chatFragment, contacts);
            }
        }
        return Unit.INSTANCE;
    }
}

package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the profile of the contact on a received name card (its "Add friend" button).
 */
public final class ContactsSelectedHandler extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public ContactsSelectedHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        Contacts contacts = (Contacts) value;
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        // The card's own contact, as a touch on the card's body hands it on: someone who is no
        // contact yet is not among the stored contacts.
        ItemChatFragment.setContactSelected(fragment, contacts, false);
        return Unit.INSTANCE;
    }
}

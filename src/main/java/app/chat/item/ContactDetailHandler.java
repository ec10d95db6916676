package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

/**
 * Shows the info screen for a contact picked in the chat.
 */
public final class ContactDetailHandler extends Lambda implements Function1<Contacts, Unit> {

    public final ItemChatFragment fragment;

    public ContactDetailHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Contacts contact) {
        Intrinsics.d(contact, "contact");
        ItemChatFragment.showContactInfo(fragment, contact);
        return Unit.a;
    }
}

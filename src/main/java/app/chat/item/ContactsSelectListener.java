/*
 * Starts a contact call through the fragment for the chosen contact. A null contact is ignored.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContactsSelectListener extends Lambda<Unit> implements Function1<Contacts, Unit> {
    public final ItemChatFragment fragment;

    public ContactsSelectListener(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Contacts it) {
        // Null is accepted rather than rejected: it returns without starting a call and without
        // throwing.
        if (it != null) {
            ItemChatFragment.startContactCall(this.fragment, it);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Sends a chosen contact through the fragment. A null contact is ignored.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContactsAddListener extends Lambda<Unit> implements Function1<Contacts, Unit> {
    public final ItemChatFragment fragment;

    public ContactsAddListener(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(Contacts it) {
        // Unlike the chat item callbacks, null is allowed here. It simply returns without sending
        // anything and without throwing.
        if (it != null) {
            ItemChatFragment.sendContact(this.fragment, it);
        }
        return Unit.INSTANCE;
    }
}

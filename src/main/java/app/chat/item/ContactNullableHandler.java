package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.b.l_2;
import h.x.c.k_2;

/**
 * Unlike ContactAddHandler, this accepts null and ignores it. Only a non-null contact is selected.
 */
public final class ContactNullableHandler extends k_2 implements l_2<Contacts, q> {
    public final ItemChatFragment fragment;

    public ContactNullableHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(Contacts contacts) {
        Contacts contacts2 = contacts;
        if (contacts2 != null) {
            ItemChatFragment.setContactSelected(this.fragment, contacts2, false);
        }
        return q.a;
    }
}

package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Selects a contact through setContactSelectedDefault and passes false and 2 as given.
 * ContactAddHandler calls setContactSelected directly instead.
 */
public final class ContactSelectHandler extends k_2 implements l_2<Contacts, q> {
    public final ItemChatFragment fragment;

    public ContactSelectHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(Contacts contacts) {
        Contacts contacts2 = contacts;
        j_2.d(contacts2, "it");
        ItemChatFragment.setContactSelectedDefault(this.fragment, contacts2, false, 2);
        return q.a;
    }
}

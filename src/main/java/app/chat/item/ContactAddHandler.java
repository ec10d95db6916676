package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Marks the contact as selected and passes false. A null contact is not accepted here;
 * ContactNullableHandler covers that case.
 */
public final class ContactAddHandler extends k_2 implements l_2<Contacts, q> {
    public final ItemChatFragment fragment;

    public ContactAddHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(Contacts contacts) {
        Contacts contacts2 = contacts;
        j_2.d(contacts2, "contacts");
        ItemChatFragment.setContactSelected(this.fragment, contacts2, false);
        return q.a;
    }
}

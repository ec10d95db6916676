package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import h.q;
import h.x.b.l_2;
import h.x.c.j_2;
import h.x.c.k_2;

/**
 * Inserts the received contact into the chat through insertContact and passes it on as given.
 */
public final class ContactBindHandler extends k_2 implements l_2<Contacts, q> {
    public final ItemChatFragment fragment;

    public ContactBindHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public q invoke(Contacts contacts) {
        Contacts contacts2 = contacts;
        j_2.d(contacts2, "contact");
        ItemChatFragment.insertContact(this.fragment, contacts2);
        return q.a;
    }
}

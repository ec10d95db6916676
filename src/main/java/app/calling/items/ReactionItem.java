/*
 * List entry of type 1 that pairs one contact with one message reaction. Both are stored as given
 * by the constructor and stay public and reassignable.
 */
package app.calling.items;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.MessageReaction;

public class ReactionItem extends ChatItem {
    public MessageReaction reaction;
    public Contacts contact;

    public ReactionItem(Contacts contact, MessageReaction reaction) {
        super();
        this.reaction = reaction;
        this.contact = contact;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}

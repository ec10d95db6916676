/*
 * Message row item that carries one Contacts object next to the message, conversation and reaction
 * data that MessageDto holds, and reports the fixed type code 2 from getType.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import kotlin.jvm.internal.Intrinsics;

/**
 * Chat item, content type contact
 */
public final class ContactMessageItem extends MessageDto {
    public Contacts contacts;

    /**
     * The arguments go to MessageDto first; each is then checked, and a null one throws before
     * contacts is stored.
     */
    public ContactMessageItem(Messages message, Conversation conversation, Contacts contacts, ItemReactionNewDto reaction) {
        super(message, conversation, reaction, false, 8);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        Intrinsics.checkNotNullParameter(reaction, "reaction");
        this.contacts = contacts;
    }

    @Override
    public int getType() {
        return 2;
    }

    // The name the rows use for the sender.
    public Contacts getContact() {
        return this.contacts;
    }
}

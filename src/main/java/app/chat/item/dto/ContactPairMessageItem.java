/*
 * Message row item that holds two Contacts objects, one in contacts and one in
 * contactsAuthorReply, on top of what MessageDto keeps, and reports the fixed type code 6.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import kotlin.jvm.internal.Intrinsics;

/**
 * Chat item with a contact and the author of the replied message
 */
public final class ContactPairMessageItem extends MessageDto {
    public Contacts contacts;
    public Contacts contactsAuthorReply;

    /**
     * Both Contacts arguments are required: each argument is checked after the MessageDto call,
     * and a null one throws before either field is set.
     */
    public ContactPairMessageItem(Messages message, Conversation conversation, Contacts contacts, Contacts contactsAuthorReply, ItemReactionNewDto reaction) {
        super(message, conversation, reaction, false, 8);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        Intrinsics.checkNotNullParameter(contactsAuthorReply, "contactsAuthorReply");
        Intrinsics.checkNotNullParameter(reaction, "reaction");
        this.contacts = contacts;
        this.contactsAuthorReply = contactsAuthorReply;
    }

    @Override
    public int getType() {
        // This differs from the codes 1, 2 and 5 that the other three item classes beside it
        // return.
        return 6;
    }

    // The name the rows use for the sender.
    public Contacts getContact() {
        return this.contacts;
    }
}

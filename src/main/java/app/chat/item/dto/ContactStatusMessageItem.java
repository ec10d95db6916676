/*
 * Message row item that pairs one Contacts in contactsAuthorReply with a list of Contacts in
 * contactsStatus, on top of the MessageDto data, under type code 5.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Chat item with the author of the replied message and the contacts of a status
 */
public final class ContactStatusMessageItem extends MessageDto {

    public Contacts contactsAuthorReply;
    /**
     * The constructor stores the caller's list as it is, without copying, so later changes the
     * caller makes to that list show through this field.
     */
    public List<Contacts> contactsStatus;

    public ContactStatusMessageItem(Messages message,
                                    Conversation conversation,
                                    Contacts contactsAuthorReply,
                                    List<Contacts> contactsStatus,
                                    ItemReactionNewDto reaction) {
        // The null checks run after the MessageDto call; an empty contactsStatus list passes them,
        // and only a null argument throws.
        super(message, conversation, reaction, false, 8);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(contactsAuthorReply, "contactsAuthorReply");
        Intrinsics.checkNotNullParameter(contactsStatus, "contactsStatus");
        Intrinsics.checkNotNullParameter(reaction, "reaction");
        this.contactsAuthorReply = contactsAuthorReply;
        this.contactsStatus = contactsStatus;
    }

    @Override
    public int getType() {
        return 5;
    }
}

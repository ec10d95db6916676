/*
 * Message row item that holds a list of Contacts in contactsStatus next to the MessageDto data,
 * reported under type code 1.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Chat item with the contacts of a status
 */
public final class StatusMessageItem extends MessageDto {

    public List<Contacts> contactsStatus;

    /**
     * The list reference is kept without copying; an empty list is accepted, while a null argument
     * throws once MessageDto has been built.
     */
    public StatusMessageItem(Messages message, Conversation conversation, List<Contacts> contactsStatus, ItemReactionNewDto reaction) {
        super(message, conversation, reaction, false, 8);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(contactsStatus, "contactsStatus");
        Intrinsics.checkNotNullParameter(reaction, "reaction");
        this.contactsStatus = contactsStatus;
    }

    @Override
    public int getType() {
        return 1;
    }
}

/*
 * Holds a name card message with its conversation, the card's contact, the sending contact and a
 * reaction, and reports row type 20.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class NameCardDto extends MessageDto {
    @NotNull
    public final Contacts contacts;
    @NotNull
    public final Contacts nameCardContacts;

    @Override
    public int getType() {
        return 20;
    }

    /**
     * The first contact argument is the card and the second is the sender; swapping them puts the
     * wrong contact on the card without any error.
     */
    public NameCardDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull Contacts contacts2, @NotNull Contacts contacts3, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 keeps the given reaction and forces the base flag to false.
        super(messages, conversation, itemReactionNewDto, false, 8);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(contacts2, "nameCardContacts");
        Intrinsics.checkNotNullParameter(contacts3, "contacts");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.nameCardContacts = contacts2;
        this.contacts = contacts3;
    }

    // The name the name-card rows use for the sender.
    public Contacts getSenderContacts() {
        return contacts;
    }
}

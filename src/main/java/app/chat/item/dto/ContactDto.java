/*
 * Pairs a message with its conversation, one contact and a caller-supplied reaction, and reports
 * row type 15.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContactDto extends MessageDto {
    @NotNull
    public Contacts contact;

    @Override
    public int getType() {
        return 15;
    }

    public ContactDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull Contacts contacts, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 leaves bit 4 clear (8 & 4 = 0), so the given reaction is kept, while bit 8 forces
        // the base flag to false.
        super(messages, conversation, itemReactionNewDto, false, 8);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.contact = contacts;
    }
}

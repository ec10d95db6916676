/*
 * Pairs a message with its conversation, a list of contacts and a caller-supplied reaction, and
 * reports row type 14.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContactListDto extends MessageDto {
    @NotNull
    public List<Contacts> contactsStatus;

    @Override
    public int getType() {
        return 14;
    }

    public ContactListDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull List<Contacts> list, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 keeps the passed reaction and sets the base flag to false. The list is stored by
        // reference, so later changes to it show through this dto.
        super(messages, conversation, itemReactionNewDto, false, 8);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(list, "contactsStatus");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.contactsStatus = list;
    }
}

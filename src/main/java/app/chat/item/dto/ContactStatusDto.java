/*
 * Holds a message with its conversation, an optional single contact, a list of contacts and a
 * reaction, and reports row type 19.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContactStatusDto extends MessageDto {
    /**
     * This is the only nullable part: the constructor does not check it, so readers must handle
     * null.
     */
    @Nullable
    public final Contacts contact;
    /**
     * Final, so the list reference cannot be swapped after construction.
     */
    @NotNull
    public final List<Contacts> contactsStatus;

    @Override
    public int getType() {
        return 19;
    }

    public ContactStatusDto(@NotNull Messages messages, @NotNull Conversation conversation, @Nullable Contacts contacts, @NotNull List<Contacts> list, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 keeps the caller's reaction and forces the base flag to false.
        super(messages, conversation, itemReactionNewDto, false, 8);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(list, "contactsStatus");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.contact = contacts;
        this.contactsStatus = list;
    }
}

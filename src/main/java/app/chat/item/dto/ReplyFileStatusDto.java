/*
 * Holds a reply message with files, its conversation, the contact of the replied-to author, a list
 * of contacts and a reaction, and reports row type 7. Unlike ReplyFileDto it has no single sender
 * field. getFiles and setFiles act on the same public file field.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto;

import app.chat.item.reaction.ItemReactionNewDto;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReplyFileStatusDto extends MessageDto {
    public List<Contacts> contactsStatus;
    @NotNull
    public Contacts contactsAuthorReply;
    @NotNull
    public ArrayList<ItemFileDto> file;

    @Override
    public int getType() {
        return 7;
    }

    /**
     * Arguments come as files, then author, then contact list, an order that differs from the
     * field declarations.
     */
    public ReplyFileStatusDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull ArrayList<ItemFileDto> arrayList, @NotNull Contacts contacts, @NotNull List<Contacts> list, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 keeps the given reaction and forces the base flag to false.
        super(messages, conversation, itemReactionNewDto, false, 8);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(arrayList, "file");
        Intrinsics.checkNotNullParameter(contacts, "contactsAuthorReply");
        Intrinsics.checkNotNullParameter(list, "contactsStatus");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.file = arrayList;
        this.contactsAuthorReply = contacts;
        this.contactsStatus = list;
    }

    // The name the holders and the adapter use for the file list.
    public ArrayList<ItemFileDto> getFiles() {
        return this.file;
    }

    /**
     * Replaces the list reference without a null check.
     */
    public void setFiles(ArrayList<ItemFileDto> files) {
        this.file = files;
    }
}

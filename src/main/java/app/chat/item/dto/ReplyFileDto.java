/*
 * Holds a reply message that carries files, with its conversation, the file items, the sending
 * contact, the contact of the replied-to author and a reaction, and reports row type 8. getFiles,
 * setFiles and getContact use the same public fields.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto;

import app.chat.item.reaction.ItemReactionNewDto;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ReplyFileDto extends MessageDto {
    @NotNull
    public Contacts contacts;
    @NotNull
    public Contacts contactsAuthorReply;
    /**
     * Typed ArrayList, so getFiles and setFiles take and return ArrayList rather than List.
     */
    @NotNull
    public ArrayList<ItemFileDto> file;

    @Override
    public int getType() {
        return 8;
    }

    public ReplyFileDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull ArrayList<ItemFileDto> arrayList, @NotNull Contacts contacts2, @NotNull Contacts contacts3, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 keeps the given reaction and forces the base flag to false.
        super(messages, conversation, itemReactionNewDto, false, 8);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(arrayList, "file");
        Intrinsics.checkNotNullParameter(contacts2, "contacts");
        Intrinsics.checkNotNullParameter(contacts3, "contactsAuthorReply");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.file = arrayList;
        // The first contact argument becomes the sender and the second becomes the replied-to
        // author.
        this.contacts = contacts2;
        this.contactsAuthorReply = contacts3;
    }

    // The name the holders and the adapter use for the file list.
    public ArrayList<ItemFileDto> getFiles() {
        return this.file;
    }

    public void setFiles(ArrayList<ItemFileDto> files) {
        this.file = files;
    }

    // The name the rows use for the sender.
    public Contacts getContact() {
        return this.contacts;
    }
}

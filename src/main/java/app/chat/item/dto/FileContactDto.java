/*
 * Holds a file message with its conversation, the file items, the sending contact and a reaction,
 * and reports row type 10. The public file and contacts fields are also reached through getFiles,
 * setFiles and getContact, which read and write those same fields.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto;

import app.chat.item.reaction.ItemReactionNewDto;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FileContactDto extends MessageDto {
    public Contacts contacts;
    @NotNull
    public List<ItemFileDto> file;

    @Override
    public int getType() {
        return 10;
    }

    public FileContactDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull List<ItemFileDto> list, @NotNull Contacts contacts2, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 keeps the passed reaction and forces the base flag to false.
        super(messages, conversation, itemReactionNewDto, false, 8);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(list, "file");
        Intrinsics.checkNotNullParameter(contacts2, "contacts");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.file = list;
        this.contacts = contacts2;
    }

    // The name the holders and the adapter use for the file list.
    public List<ItemFileDto> getFiles() {
        return this.file;
    }

    /**
     * Replaces the list reference without the null check the constructor applies.
     */
    public void setFiles(List<ItemFileDto> files) {
        this.file = files;
    }

    // The name the rows use for the sender.
    public Contacts getContact() {
        return this.contacts;
    }
}

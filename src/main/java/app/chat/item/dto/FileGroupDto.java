/*
 * Holds a file message with its conversation, the file items, a list of contacts and a reaction,
 * and reports row type 9. getFiles and setFiles read and write the same public file field.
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

public final class FileGroupDto extends MessageDto {
    public List<Contacts> contactsStatus;
    @NotNull
    public List<ItemFileDto> file;

    @Override
    public int getType() {
        return 9;
    }

    public FileGroupDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull List<ItemFileDto> list, @NotNull List<Contacts> list2, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 keeps the caller's reaction and sets the base flag to false.
        super(messages, conversation, itemReactionNewDto, false, 8);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(list, "file");
        Intrinsics.checkNotNullParameter(list2, "contactsStatus");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.file = list;
        this.contactsStatus = list2;
    }

    // The name the holders and the adapter use for the file list.
    public List<ItemFileDto> getFiles() {
        return this.file;
    }

    /**
     * Swaps the list reference without the null check the constructor applies, so file can become
     * null despite its annotation.
     */
    public void setFiles(List<ItemFileDto> files) {
        this.file = files;
    }
}

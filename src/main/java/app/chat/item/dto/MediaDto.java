/*
 * Holds a media message with its conversation, the file items, the sending contact and a reaction,
 * and reports row type 4. getFiles, setFiles and getContact read and write the same public fields.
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

public final class MediaDto extends MessageDto {
    public Contacts contacts;
    @NotNull
    public List<ItemFileDto> file;

    @Override
    public int getType() {
        return 4;
    }

    public MediaDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull List<ItemFileDto> list, @NotNull Contacts contacts2, boolean z, @NotNull ItemReactionNewDto itemReactionNewDto) {
        // Mask 8 keeps the caller's reaction, and the base flag ends up false.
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
     * Replaces the list reference with no null check, so a null can be stored although the field
     * is marked not null.
     */
    public void setFiles(List<ItemFileDto> files) {
        this.file = files;
    }

    // The name the rows use for the sender.
    public Contacts getContact() {
        return this.contacts;
    }
}

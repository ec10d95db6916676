/*
 * Base for message rows. It stores the message, conversation, reaction and flag in fields of
 * ChatContentBaseDto, and maps getContentType to each subclass's getType code.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class MessageDto extends ChatContentBaseDto {

    public abstract int getType();

    @Override
    public int getContentType() {
        return getType();
    }

    // Bit 4 of the mask selects the default reaction, bit 8 the default flag.
    public MessageDto(Messages messages, Conversation conversation2, ItemReactionNewDto itemReactionNewDto, boolean z, int i) {
        // Defaults are applied before the null checks, so a null reaction passes when bit 4 is
        // set. With mask 12, 12 & 4 = 4 gives the default reaction and 12 & 8 = 8 gives a false
        // flag; mask 8 keeps the passed reaction.
        if ((i & 4) != 0) {
            itemReactionNewDto = new ItemReactionNewDto(0, false, 0, null, 15);
        }
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation2, "conversation");
        Intrinsics.checkNotNullParameter(itemReactionNewDto, "reaction");
        this.message = messages;
        this.conversation = conversation2;
        this.reaction = itemReactionNewDto;
        this.flagged = (i & 8) != 0 ? false : z;
    }

    @NotNull
    public final Messages getMessage() {
        return this.message;
    }
}

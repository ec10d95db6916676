package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.reaction.ItemReactionNewDto;

/**
 * Row of the chat list. Message rows (MessageDto) fill the message, its conversation, the
 * reaction summary and the flag; placeholder rows (ReservedDto, InvalidDto) keep the empty
 * message, whose messageId is -1.
 */
public abstract class ChatContentBaseDto extends ChatItemDto {
    public Messages message = new Messages();
    public Conversation conversation;
    public ItemReactionNewDto reaction;
    public boolean flagged;

    /**
     * The row's type; message rows return their own, other rows their content type.
     */
    public int getType() {
        return getContentType();
    }

    // The name the name-card rows use for the conversation.
    public Conversation getChatRoom() {
        return conversation;
    }
}

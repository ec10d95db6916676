/*
 * Groups a copy of a conversation's messages under that conversation's id, with status starting at
 * 0.
 */
package app.ui.chat.model;

import com.galdarel.messenger.data.db.table.Messages;

import java.util.ArrayList;
import java.util.List;

public class MessageBatch {

    public long id;
    public int status = 0;
    public List<Messages> messages;

    public MessageBatch(long conversationId, List<Messages> messages) {
        this.id = conversationId;
        // The caller's list is copied, so later changes to it don't reach the batch; a null list
        // throws.
        this.messages = new ArrayList<>(messages);
    }

}

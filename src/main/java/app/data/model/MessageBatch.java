/*
 * Pairs a list of message rows with a hasMore flag chosen by whoever builds it.
 */
package app.data.model;

import com.galdarel.messenger.data.db.table.Messages;

import java.util.ArrayList;
import java.util.List;

public class MessageBatch {
    public boolean hasMore = false;
    public List<Messages> messages = new ArrayList<>();
    
    public MessageBatch(boolean hasMore, List<Messages> messages) {
        this.hasMore = hasMore;
        // The given list reference is stored as is, replacing the field's initial empty list, so a
        // null argument leaves messages null.
        this.messages = messages;
    }
}

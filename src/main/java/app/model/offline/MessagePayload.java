/*
 * Gathers what travels with one message: raw bytes, the conversation, a JSON form and the stored
 * message row. It starts empty and is filled through its setters or fields, so any of the four
 * stays null until set.
 */
package app.model.offline;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONObject;

/**
 * Message Payload Model
 */
public class MessagePayload {
    public byte[] data;
    public Conversation conversation;
    public JSONObject json;
    public Messages message;
    
    public MessagePayload() {
    }

    public void setConversation(Conversation conversation) { this.conversation = conversation; }

    public void setMessage(Messages message) { this.message = message; }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}

package com.galdarel.messenger.ui.chatbot.model;

import org.json.JSONObject;

/**
 * The schema of a modal or alert-modal bot message: its message type and version, and the modal
 * itself under "data". dataModal stays null when the schema carries no modal.
 */
public class BotModalModel {
    public String messageType;
    public int version;
    public DataModal dataModal;

    public BotModalModel(JSONObject json) {
        messageType = json.optString("message_type", "");
        version = json.optInt("version", 4);
        JSONObject modalJson = json.optJSONObject("data");
        if (modalJson != null) {
            dataModal = new DataModal(modalJson);
        }
    }

    public DataModal getDataModal() {
        return dataModal;
    }

    public String getMessageType() {
        return messageType;
    }
}

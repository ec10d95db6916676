/*
 * Holds one chatbot message read from JSON: a list of components plus its message type, version,
 * send id, own-message flag, command and rating. getBodyFromComponent turns the component list
 * into plain text, and the remaining methods read or replace fields.
 */
package com.galdarel.messenger.ui.chatbot.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageData {
    public int cmd;
    public List<Component> data;
    public String messageType;
    public int myMessage;
    public int rating;
    public long sendId;
    public int version;

    public static class Type {
        public static final String ALERT_MODAL = "alert_modal";
        public static final String FEEDBACK_DETAIL = "feedback";
        public static final String INIT = "init";
        public static final String MODAL = "modal";
        public static final String NORMAL = "normal";
        public static final String NOTIFY = "notify";
        public static final String SEARCH = "search";
    }

    /**
     * data stays null here; only the JSON constructor guarantees a non-null list.
     */
    public MessageData() {
        this.data = null;
    }

    public MessageData(JSONObject json) {
        this.data = null;
        JSONArray dataJson = json.optJSONArray("data");
        // A missing array gives an empty list, and non-object entries in it are skipped.
        this.data = new ArrayList<>();
        if (dataJson != null) {
            for (int i = 0; i < dataJson.length(); i++) {
                JSONObject componentJson = dataJson.optJSONObject(i);
                if (componentJson != null) {
                    this.data.add(new Component(componentJson));
                }
            }
        }
        this.messageType = json.optString("message_type", "");
        // Missing keys take these defaults: version 4, send id -1, my_message 0, cmd 0 and rating
        // -1; message_type becomes the empty string.
        this.version = json.optInt("version", 4);
        this.sendId = json.optLong("send_id", -1L);
        this.myMessage = json.optInt("my_message", 0);
        this.cmd = json.optInt("cmd", 0);
        this.rating = json.optInt("rating", -1);
    }

    /**
     * Appends each component's toString followed by a space, the last one included, so two
     * components printing a and b give "a b ". A null or empty list gives the empty string.
     */
    public String getBodyFromComponent() {
        StringBuilder sb = new StringBuilder();
        if (this.data != null && this.data.size() > 0) {
            for (Component component : this.data) {
                sb.append(component.toString());
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Getters box the primitive fields. Setters unbox their argument, so passing null throws
     * NullPointerException.
     */
    public Integer getCmd() {
        return this.cmd;
    }

    public List<Component> getData() {
        return this.data;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public Integer getMyMessage() {
        return this.myMessage;
    }

    public Integer getRating() {
        return this.rating;
    }

    public Long getSendId() {
        return this.sendId;
    }

    public Integer getVersion() {
        return this.version;
    }

    public void setCmd(Integer num) {
        this.cmd = num;
    }

    public void setData(List<Component> list) {
        this.data = list;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMyMessage(Integer num) {
        this.myMessage = num;
    }

    public void setRating(Integer num) {
        this.rating = num;
    }

    public void setSendId(Long l) {
        this.sendId = l;
    }

    public void setVersion(Integer num) {
        this.version = num;
    }
}

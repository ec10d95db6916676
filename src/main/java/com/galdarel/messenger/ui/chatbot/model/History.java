/*
 * Holds one history entry of time, status and comment, read from JSON and written back with the
 * same three keys, so toJSONObject output can be fed back into the constructor.
 */
package com.galdarel.messenger.ui.chatbot.model;

import org.json.JSONObject;

public class History {
    public String comment;
    public int status;
    public long time;

    public static class Status {
        public static final int CREATED = 1;
        public static final int FINISHED = 3;
        public static final int PROCESSING = 2;
    }

    public History(JSONObject json) {
        this.time = 0L;
        this.status = 0;
        this.comment = "";
        this.time = json.optLong("time", 0L);
        // A missing status becomes -1, which matches none of the Status constants; the defaults
        // set just above are always overwritten.
        this.status = json.optInt("status", -1);
        this.comment = json.optString("comment", "");
    }

    public String getComment() {
        return this.comment;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Long getTime() {
        return this.time;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTime(Long l) {
        this.time = l;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("time", this.time);
            json.put("status", this.status);
            json.put("comment", this.comment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

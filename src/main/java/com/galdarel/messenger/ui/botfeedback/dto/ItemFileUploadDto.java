/*
 * Describes one file upload: its local path, server path, progress percent, status, upload kind,
 * and the bot id, secret key and session key that go with it. It converts both ways with a
 * JSONObject under snake_case keys and both ways with a Parcel in a fixed field order. newName is
 * carried by neither format, so after either round trip it is back to its empty default.
 */
package com.galdarel.messenger.ui.botfeedback.dto;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ItemFileUploadDto implements Parcelable {
    /**
     * Integer codes stored in type. The JSON constructor falls back to UNKNOWN when the type key
     * is absent.
     */
    public static class Type {
        public static final int UNKNOWN = 0;
        public static final int BOT = 1;
        public static final int QOS = 2;
        public static final int BOT_ENCRYPT = 3;
    }

    public long id;
    public int status;
    public String filePath;
    public int percent;
    public int type;
    public String serverPath;

    /**
     * These start as empty strings, so a DTO built by the no-arg or five-arg constructor holds
     * empty values here rather than null.
     */
    public String botId = "";
    public String secretKey = "";
    public String newName = "";
    public String sessionKey = "";

    public ItemFileUploadDto() {

    }

    /**
     * serverPath is forced to empty, and the bot and key fields keep their empty defaults.
     */
    public ItemFileUploadDto(long id, int status, String filePath, int percent, int type) {
        this.id = id;
        this.status = status;
        this.filePath = filePath;
        this.percent = percent;
        this.serverPath = "";
        this.type = type;
    }

    /**
     * Missing keys get fallback values: id, status and percent become -1, the strings become empty
     * and type becomes UNKNOWN. For example, {"id":5} yields id 5, status -1, percent -1, type 0
     * and empty paths.
     */
    public ItemFileUploadDto(JSONObject o) {
        id = o.optLong("id", -1);
        status = o.optInt("status", -1);
        filePath = o.optString("file_path", "");
        percent = o.optInt("percent", -1);
        serverPath = o.optString("server_path", "");
        type = o.optInt("type", Type.UNKNOWN);
        botId = o.optString("bot_id", "");
        secretKey = o.optString("secret_key", "");
        sessionKey = o.optString("session_key", "");
    }

    /**
     * Must mirror writeToParcel one to one: id, status, filePath, percent, serverPath, type,
     * botId, secretKey, sessionKey.
     */
    public ItemFileUploadDto(Parcel in) {
        id = in.readLong();
        status = in.readInt();
        filePath = in.readString();
        percent = in.readInt();
        serverPath = in.readString();
        type = in.readInt();
        botId = in.readString();
        secretKey = in.readString();
        sessionKey = in.readString();
    }

    public static final Creator<ItemFileUploadDto> CREATOR = new Creator<ItemFileUploadDto>() {
        @Override
        public ItemFileUploadDto createFromParcel(Parcel in) {
            return new ItemFileUploadDto(in);
        }

        @Override
        public ItemFileUploadDto[] newArray(int size) {
            return new ItemFileUploadDto[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getPercent() {
        return percent;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public String getBotId() {
        return botId;
    }

    /**
     * Exposes secretKey under the shorter name that setKey also uses, while JSON stores it as
     * secret_key.
     */
    public String getKey() {
        return secretKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setBotId(String botId) {
        this.botId = botId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.secretKey = key;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Writes the same keys that the JSONObject constructor reads, so new
     * ItemFileUploadDto(toJSONObject()) restores every field except newName. With org.json,
     * putting a null filePath or serverPath drops that key, and the constructor then reads it back
     * as empty.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("status", status);
            jsonObject.put("file_path", filePath);
            jsonObject.put("percent", percent);
            jsonObject.put("server_path", serverPath);
            jsonObject.put("type", type);
            jsonObject.put("bot_id", botId);
            jsonObject.put("secret_key", secretKey);
            jsonObject.put("session_key", sessionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeInt(status);
        parcel.writeString(filePath);
        parcel.writeInt(percent);
        parcel.writeString(serverPath);
        parcel.writeInt(type);
        parcel.writeString(botId);
        parcel.writeString(secretKey);
        parcel.writeString(sessionKey);
    }
}

/*
 * Gson model of the reply that delivers offline messages. Unlike most replies here, it does not
 * extend BaseResponse and keeps its own return code and message. Each data entry names a sender, a
 * payload string, a numeric message type, an id and a creation time.
 */
package com.galdarel.messenger.network.restful.model.response.messages;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfflineMsgGetResponse {
    public static int RETURN_CODE_UNDEFINED = -999;

    @SerializedName("return_code")
    public long returnCode = RETURN_CODE_UNDEFINED;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public List<OfflineMsgData> offlineMessages;

    @Override
    public String toString() {
        return "OfflineMsgGetResponse{" +
                "returnCode=" + returnCode +
                ", message='" + message + '\'' +
                ", offlineMessages=" + offlineMessages +
                '}';
    }

    public static class OfflineMsgData {

        @SerializedName(value = "sender")
        public String sender;

        @SerializedName(value = "data")
        public String data;

        @SerializedName(value = "msg_type")
        public int messageType;

        @SerializedName(value = "id")
        public String id;

        @SerializedName(value = "created_at")
        public long createdAt;

        @Override
        public String toString() {
            return "MessageData{" +
                    "sender='" + sender + '\'' +
                    ", data='" + data + '\'' +
                    ", msg_type=" + messageType + '\'' +
                    ", id='" + id + '\'' +
                    '}';
        }
    }
}

/*
 * Request body that adds an offline message addressed to a receiver within a conversation. The
 * nested MessageType and PushNotification classes hold the integer codes meant for msg_type and
 * push, while cmd and notify_type are passed as raw integers. toString renders every field for
 * diagnostics.
 */
package com.galdarel.messenger.network.restful.model.request.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class OfflineMsgAddRequest extends BaseRequest {
    /**
     * Codes for messageType; a freshly built request holds the int default 0, which is UNKNOWN,
     * until one is assigned.
     */
    public static class MessageType {
        public static final int UNKNOWN  = 0;
        public static final int MESSAGE = 1;
    }

    /**
     * Codes for push; the int default of 0 means NO_PUSH unless PUSH is assigned.
     */
    public static class PushNotification {
        public static final int NO_PUSH = 0;
        public static final int PUSH = 1;
    }

    @SerializedName("cmd")
    public int cmd;
    @SerializedName("conv_id")
    public String convId;
    @SerializedName("receiver")
    public String receiverSipId;
    @SerializedName("msg_type")
    public int messageType;
    @SerializedName("push")
    public int push;
    @SerializedName("data")
    public String message;
    @SerializedName("notify_type")
    public int  notifyType;

    @Override
    public String toString() {
        // Lists all seven fields in declaration order; a null string prints as the text null
        // rather than throwing.
        final StringBuilder sb = new StringBuilder("OfflineMsgAddRequest{");
        sb.append("cmd=").append(cmd);
        sb.append(", convId=").append(convId);
        sb.append(", receiverSipId='").append(receiverSipId).append('\'');
        sb.append(", messageType=").append(messageType);
        sb.append(", push=").append(push);
        sb.append(", message='").append(message).append('\'');
        sb.append(", notifyType='").append(notifyType).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

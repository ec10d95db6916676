/*
 * Gson body for a conversation's notification settings, with plain getters and setters over its
 * three fields.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdateSettingRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String conversationId;
    /**
     * Boxed Integer lets a value stay null, and with Gson's default settings null fields are
     * skipped, so only the values that were set are sent.
     */
    @SerializedName("notify_mode")
    public Integer notifyMode;
    @SerializedName("disable_notify_to")
    public Integer disableNotifyTo;

    public String getConversationId() {
        return conversationId;
    }

    public Integer getDisableNotifyTo() {
        return disableNotifyTo;
    }

    public Integer getNotifyMode() {
        return notifyMode;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setDisableNotifyTo(Integer disableNotifyTo) {
        this.disableNotifyTo = disableNotifyTo;
    }

    public void setNotifyMode(Integer notifyMode) {
        this.notifyMode = notifyMode;
    }

    /**
     * Mode codes are plain ints that autobox to Integer when passed to setNotifyMode.
     */
    public static final int ENABLE = 1;
    public static final int DISABLE_FOREVER = 2;
    public static final int DISABLE_TO = 3;
}

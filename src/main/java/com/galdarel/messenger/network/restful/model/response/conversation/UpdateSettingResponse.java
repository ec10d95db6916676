/*
 * Reply to changing a conversation's notification setting. Its data echoes the conversation id,
 * notify mode, end time and update time, read through plain getters and setters.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UpdateSettingResponse extends BaseResponse {

    /**
     * Unlike ConversationApi.Setting, these fields are boxed, so a key missing from the reply
     * stays null instead of 0. Callers must check for null before unboxing.
     */
    public static class Data {

        @Expose
        @SerializedName("conv_id")
        public String convId;

        @Expose
        @SerializedName("disable_notify_to")
        public Long disableNotifyTo;

        @Expose
        @SerializedName("notify_mode")
        public Integer notifyMode;

        @Expose
        @SerializedName("update_at")
        public Long updateAt;

        public String getConvId() {
            return convId;
        }

        public Long getDisableNotifyTo() {
            return disableNotifyTo;
        }

        public Integer getNotifyMode() {
            return notifyMode;
        }

        public Long getUpdateAt() {
            return updateAt;
        }

        public void setConvId(String convId) {
            this.convId = convId;
        }

        public void setDisableNotifyTo(Long disableNotifyTo) {
            this.disableNotifyTo = disableNotifyTo;
        }

        public void setNotifyMode(Integer notifyMode) {
            this.notifyMode = notifyMode;
        }

        public void setUpdateAt(Long updateAt) {
            this.updateAt = updateAt;
        }
    }

    @Expose
    @SerializedName("data")

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}

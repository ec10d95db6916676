/*
 * Bot setting update response; Data carries the same four values as BotSettingResponse and can
 * copy them into an UpdateSettingResponse.Data.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.conversation.UpdateSettingResponse;

public class UpdateBotSettingResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("bot_id")
        public String botId;
        @SerializedName("notify_mode")
        public int notifyMode;
        @SerializedName("updated_at")
        public long updateAt;
        @SerializedName("disable_notify_to")
        public long disableNotifyTo;

        /**
         * Builds a fresh UpdateSettingResponse.Data, putting botId in the convId slot and copying
         * the other three values unchanged, so each call returns a new object.
         */
        public UpdateSettingResponse.Data convertToDataConvSetting() {
            UpdateSettingResponse.Data data = new UpdateSettingResponse.Data();
            data.setConvId(botId);
            data.setNotifyMode(notifyMode);
            data.setUpdateAt(updateAt);
            data.setDisableNotifyTo(disableNotifyTo);
            return data;
        }
    }

}

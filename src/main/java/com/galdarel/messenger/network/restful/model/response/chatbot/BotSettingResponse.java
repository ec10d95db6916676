/*
 * Response whose "data" carries a bot id, an integer notify mode and two long values read from
 * updated_at and disable_notify_to.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class BotSettingResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    /**
     * Inner class, so each Data instance belongs to an enclosing BotSettingResponse.
     */
    public class Data {
        @SerializedName("bot_id")
        public String botId;
        @SerializedName("notify_mode")
        public int notifyMode;
        @SerializedName("updated_at")
        public long updateAt;
        @SerializedName("disable_notify_to")
        public long disableNotifyTo;

    }

}

/*
 * JSON body that carries one bot's notification settings. Both values are boxed Integers, so
 * either can stay null instead of defaulting to 0. The Java field disableTo is sent as
 * "disable_notify_to".
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdateBotSettingRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
    @SerializedName("notify_mode")
    public Integer notifyMode;
    @SerializedName("disable_notify_to")
    public Integer disableTo;
}

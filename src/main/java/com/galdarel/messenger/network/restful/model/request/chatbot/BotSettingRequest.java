/*
 * JSON body that sends a bot identifier under the "bot_id" key and nothing else.
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class BotSettingRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
}

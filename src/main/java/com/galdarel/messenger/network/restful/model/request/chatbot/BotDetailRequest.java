/*
 * JSON body that carries a single bot id string under the "bot_id" key.
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class BotDetailRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
}

/*
 * JSON body whose one field is a bot id string, serialized as "bot_id".
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class BotEventRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
}

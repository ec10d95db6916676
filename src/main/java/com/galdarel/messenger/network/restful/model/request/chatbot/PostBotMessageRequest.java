/*
 * JSON body that sends text to one bot: the bot id as "bot_id" and the content as "text".
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class PostBotMessageRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
    @SerializedName("text")
    public String text;
}

/*
 * JSON body that sends an event string under "event" for the bot given under "bot_id".
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class SendBotEventRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
    @SerializedName("event")
    public String event;
}

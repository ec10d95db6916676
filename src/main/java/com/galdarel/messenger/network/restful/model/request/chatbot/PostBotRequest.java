/*
 * JSON body that addresses a bot with "bot_id", "req_id" and "path". The body field has no
 * @SerializedName, so Gson writes it under the key "body".
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class PostBotRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
    @SerializedName("req_id")
    public String reqId;
    @SerializedName("path")
    public String path;
    public JsonObject body;
}

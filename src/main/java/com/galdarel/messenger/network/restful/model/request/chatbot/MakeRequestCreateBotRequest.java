/*
 * JSON body built from three strings. The Java field domain is written as "from_domain", next to
 * "bot_name" and "user_connect".
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class MakeRequestCreateBotRequest extends BaseRequest {
    @SerializedName("from_domain")
    public String domain;
    @SerializedName("bot_name")
    public String botName;
    @SerializedName("user_connect")
    public String userConnect;
}

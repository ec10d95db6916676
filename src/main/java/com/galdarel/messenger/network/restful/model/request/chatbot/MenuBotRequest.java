/*
 * JSON body that names a bot under "bot_id" and a language code under "language_code".
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class MenuBotRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
    @SerializedName("language_code")
    public String languageCode;
}

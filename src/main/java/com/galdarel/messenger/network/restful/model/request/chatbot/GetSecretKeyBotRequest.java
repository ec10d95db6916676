/*
 * JSON body that pairs a bot id ("bot_id") with a public key string ("public_key").
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class GetSecretKeyBotRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
    @SerializedName("public_key")
    public String publicKey;
}

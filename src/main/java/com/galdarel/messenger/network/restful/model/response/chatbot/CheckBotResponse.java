/*
 * Response adding one "allow" boolean to the return code; it stays false when the key is missing.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CheckBotResponse extends BaseResponse {

    @SerializedName("allow")
    public boolean allow;
}

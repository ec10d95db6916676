/*
 * Response holding a "request_id" string beside the inherited return code; it is null when the
 * server omits it.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class MakeRequestCreateBotResponse extends BaseResponse {

    @SerializedName("request_id")
    public String requestId;
}

/*
 * Response whose "data" field reuses BotEventResponse.Data, so Gson reads an "id" and an "events"
 * list from it.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class BotSecretKeyResponse extends BaseResponse {

    @SerializedName("data")
    public BotEventResponse.Data data;

    public class Data {

        @SerializedName("id")
        public String requestId;
    }

}

/*
 * Response whose "data" field is typed PostBotResponse.Data, so its "success" value is read as a
 * String.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class SendBotEventResponse extends BaseResponse {

    @SerializedName("data")
    public PostBotResponse.Data data;

    public static class Data {

        @SerializedName("success")
        public String success;
    }
}

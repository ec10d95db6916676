/*
 * Response whose "data" object holds a "success" value read as a String, not a boolean;
 * SendBotEventResponse reuses this Data.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class PostBotResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    public static class Data {

        @SerializedName("success")
        public String success;
    }


}

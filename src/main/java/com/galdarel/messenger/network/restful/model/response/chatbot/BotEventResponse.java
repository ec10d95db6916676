/*
 * Response whose "data" lists the event names attached to an id, with BotEvents holding two known
 * event strings for comparison.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class BotEventResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;


    public class Data {
        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("events")
        public List<String> event;
    }

    public static class BotEvents {
        public static final String CONVERSATION_INIT = "conversation_init";
        public static final String CONVERSATION_OPEN = "conversation_open";
    }
}

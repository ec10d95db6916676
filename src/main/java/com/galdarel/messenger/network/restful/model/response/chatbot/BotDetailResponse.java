/*
 * Response whose "data" object is read as a single DataListBot, the same type
 * BotSubscribeDiffResponse uses for each list entry.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.subscribe.DataListBot;

public class BotDetailResponse extends BaseResponse {

    @SerializedName("data")
    public DataListBot data;
}

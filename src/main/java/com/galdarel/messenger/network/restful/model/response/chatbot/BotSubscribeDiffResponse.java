/*
 * Response whose "data" is a JSON array read into a list of DataListBot; the list is null if the
 * key is absent and empty for an empty array.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.subscribe.DataListBot;

import java.util.List;

public class BotSubscribeDiffResponse extends BaseResponse {

    @SerializedName("data")
    public List<DataListBot> dataBot;
}

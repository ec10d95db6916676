/*
 * Gson response with the same shape as GetListBotResponse: its "data" array is read as a list of
 * DataListBot entries.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot.subscribe;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class GetMenuResponse extends BaseResponse {

    @SerializedName("data")
    public List<DataListBot> dataBot;
}

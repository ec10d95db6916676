/*
 * Gson response that maps the "data" array to a list of DataListBot subscription entries.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot.subscribe;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class GetListBotResponse extends BaseResponse {

    @SerializedName("data")
    public List<DataListBot> dataBot;

}

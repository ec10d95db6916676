/*
 * Gson model of the reply to saving a message: the BaseResponse fields plus a data object carrying
 * the new record's id.
 */
package com.galdarel.messenger.network.restful.model.response.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CreateSaveMessageResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("id")
        public String id;
    }
}

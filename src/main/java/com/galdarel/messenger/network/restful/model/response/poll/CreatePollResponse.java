/*
 * Gson model of the reply to creating a poll, whose data object carries the new poll's id.
 */
package com.galdarel.messenger.network.restful.model.response.poll;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CreatePollResponse extends BaseResponse{

    @SerializedName("data")
    public Data data;

    public class Data{
        @SerializedName("id")
        public String id;
    }
}

package com.galdarel.messenger.network.restful.model.response.time;

import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the time sync: data.diff is the server time minus the time the request carried, in
 * milliseconds.
 */
public class TimeServerResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("diff")
        public long diff;
    }
}

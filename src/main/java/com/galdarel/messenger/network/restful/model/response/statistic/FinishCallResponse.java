package com.galdarel.messenger.network.restful.model.response.statistic;

import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the finished-call statistics: whether to ask the user to rate the call, and for how long.
 */
public class FinishCallResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("is_show_rating")
        public boolean isShowRating;

        @SerializedName("show_duration")
        public long showDuration;
    }
}

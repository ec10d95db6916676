/*
 * Gson model of a poll's details. It holds the conversation, owner, status and timestamps, the
 * poll body as a string, the user's choices, and flags for multiple answers, anonymity and a set
 * end time.
 */
package com.galdarel.messenger.network.restful.model.response.poll;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class PollDetailResponse extends BaseResponse{

    @SerializedName("data")
    public Data data;

    public class Data{

        @SerializedName("conv_id")
        public String convId;

        @SerializedName("created_at")
        public long createdAt;

        @SerializedName("status")
        public int status;

        /**
         * Poll content is kept as a raw string, not a parsed object.
         */
        @SerializedName("data")
        public String data;

        /**
         * Kept as an untyped JsonElement, so its shape, whether object, array or primitive, is
         * left to whoever reads it.
         */
        @SerializedName("voting")
        public JsonElement voting;

        @SerializedName("updated_at")
        public long updatedAt;

        @SerializedName("user_choices")
        public List<String> userChoices;

        @SerializedName("is_multi_answer")
        public boolean isMultiAnswer;

        @SerializedName("is_anonymous")
        public boolean isAnonymous;

        @SerializedName("is_setting_time")
        public boolean isSettingTime;

        @SerializedName("time_end")
        public long timeEnd;

        @SerializedName("owner")
        public String owner;
    }
}

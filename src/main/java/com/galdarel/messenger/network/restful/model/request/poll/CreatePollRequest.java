/*
 * Request body creating a poll in a conversation. The option texts go out as a JSON string array
 * under list_option, data is a free string, time_end is a long, and the is_anonymous,
 * is_multi_answer and is_setting_time flags are sent as JSON booleans.
 */
package com.galdarel.messenger.network.restful.model.request.poll;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

public class CreatePollRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String convIdentity;
    @SerializedName("list_option")
    public List<String> listOption;
    @SerializedName("time_end")
    public long timeEnd;
    @SerializedName("data")
    public String data;
    @SerializedName("is_anonymous")
    public boolean isAnonymous;
    @SerializedName("is_multi_answer")
    public boolean isMultiAnswer;
    @SerializedName("is_setting_time")
    public boolean isSettingTime;
}

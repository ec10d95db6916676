/*
 * Request body asking for one poll's details by its string "poll_id".
 */
package com.galdarel.messenger.network.restful.model.request.poll;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class PollDetailRequest extends BaseRequest {
    @SerializedName("poll_id")
    public String pollId;
}

/*
 * Request body casting a vote: the selected options go out as a "choices" string array for the
 * poll named by "poll_id".
 */
package com.galdarel.messenger.network.restful.model.request.poll;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

public class VotingPollRequest extends BaseRequest {
    @SerializedName("choices")
    public List<String> choice;
    @SerializedName("poll_id")
    public String pollId;

}

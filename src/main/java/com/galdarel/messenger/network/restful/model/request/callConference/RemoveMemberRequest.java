/*
 * JSON body that pairs a call room id ("room_id") with a list of participant strings
 * ("participants").
 */
package com.galdarel.messenger.network.restful.model.request.callConference;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

public class RemoveMemberRequest extends BaseRequest {
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("participants")
    public List<String> participants;
}

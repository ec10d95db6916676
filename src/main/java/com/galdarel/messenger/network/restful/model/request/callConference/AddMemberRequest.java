/*
 * JSON body that names a call room under "room_id" and lists participant strings under
 * "participants".
 */
package com.galdarel.messenger.network.restful.model.request.callConference;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

public class AddMemberRequest extends BaseRequest {
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("participants")
    public List<String> participants;
}

/*
 * JSON body whose only content is a list of participant strings under the "participants" key.
 */
package com.galdarel.messenger.network.restful.model.request.callConference;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

public class CreateRoomCallRequest extends BaseRequest {
    @SerializedName("participants")
    public List<String> participants;
}

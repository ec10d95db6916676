/*
 * Request body adding members to a conversation: "conv_id" names it and "participants" is sent as
 * a JSON array of strings.
 */
package com.galdarel.messenger.network.restful.model.request.participant;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

public class AddParticipantsToConvRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String convIdentity;
    @SerializedName("participants")
    public List<String> participants;
}

/*
 * Response carrying the "room_id" string of a created room call; it is null if the key is absent.
 */
package com.galdarel.messenger.network.restful.model.response.callConference;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CreateRoomCallResponse extends BaseResponse {

    @SerializedName("room_id")
    public String roomId;
}

/*
 * JSON body that identifies a call room by its id, sent as "room_id".
 */
package com.galdarel.messenger.network.restful.model.request.call;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class RoomCallInfoRequest extends BaseRequest {
    @SerializedName("room_id")
    public String roomId;
}

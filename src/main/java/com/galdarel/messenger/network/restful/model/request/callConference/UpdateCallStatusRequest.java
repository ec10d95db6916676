/*
 * JSON body that reports, for one room, a numeric status for each participant, keyed by the
 * participant's sip id.
 */
package com.galdarel.messenger.network.restful.model.request.callConference;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

public class UpdateCallStatusRequest extends BaseRequest {
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("participants")
    public List<CallStatus> participants;

    /**
     * CallStatus is a non-static inner class, so each instance needs an enclosing request.
     * createCallStatus supplies that instance and fills both fields.
     */
    public class CallStatus {
        @SerializedName("sip_id")
        public String sipId;
        @SerializedName("status")
        public int status;
    }

    public CallStatus createCallStatus(String sipId, int status) {
        CallStatus dt = new CallStatus();
        dt.sipId = sipId;
        dt.status = status;
        return dt;
    }
}

/*
 * Gson body approving a participant into the conversation given by conv_id; both values are sent
 * as strings.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class ApproveMemberRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String convId;
    @SerializedName("participant")
    public String participant;
}

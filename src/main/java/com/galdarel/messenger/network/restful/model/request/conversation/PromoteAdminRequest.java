/*
 * Gson body promoting a member to admin: sipId is sent as participant, within the conversation
 * given by conv_id.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class PromoteAdminRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String convId;
    @SerializedName("participant")
    public String sipId;
}

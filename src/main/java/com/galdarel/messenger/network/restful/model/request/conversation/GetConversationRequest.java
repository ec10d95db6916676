/*
 * Gson body fetching a single conversation, chosen by the conv_id string.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class GetConversationRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String convId;
}

/*
 * Gson body with one conv_id field, naming the conversation whose hash is requested.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class GetHashConversationRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String convId;
}

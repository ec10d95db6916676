/*
 * Gson body for deleting a conversation; the convIdentity field is sent under the key conv_id.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class DeleteConversationRequest extends BaseRequest {
    @SerializedName("conv_id")
    public String convIdentity;
}

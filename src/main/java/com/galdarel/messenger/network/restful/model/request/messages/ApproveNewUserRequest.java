/*
 * Request body carrying a "username" and a "bot_id" string, both serialized by Gson next to the
 * BaseRequest fields.
 */
package com.galdarel.messenger.network.restful.model.request.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class ApproveNewUserRequest extends BaseRequest {
    @SerializedName("username")
    public String username;
    @SerializedName("bot_id")
    public String botId;
}

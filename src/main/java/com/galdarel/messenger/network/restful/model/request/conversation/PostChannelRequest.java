/*
 * Gson body with a single channel string, sent under the JSON key channel.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class PostChannelRequest extends BaseRequest {
    @SerializedName("channel")
    public String channel;
}

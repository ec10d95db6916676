/*
 * Request body for logout, adding one integer "platform" field to whatever BaseRequest serializes
 * through Gson.
 */
package com.galdarel.messenger.network.restful.model.request.logout;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class LogoutRequest extends BaseRequest {
    @SerializedName("platform")
    public int platform;
}

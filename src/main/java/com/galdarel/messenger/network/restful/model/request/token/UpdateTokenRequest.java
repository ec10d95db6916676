/*
 * Request body sending a single "token" string through Gson, added to whatever BaseRequest already
 * serializes.
 */
package com.galdarel.messenger.network.restful.model.request.token;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdateTokenRequest extends BaseRequest {

    @SerializedName("token")
    public String token;
}

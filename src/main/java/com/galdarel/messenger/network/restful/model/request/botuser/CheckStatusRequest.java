/*
 * JSON body that carries a request identifier string under the "request_id" key.
 */
package com.galdarel.messenger.network.restful.model.request.botuser;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class CheckStatusRequest extends BaseRequest {
    @SerializedName("request_id")
    public String requestId;
}

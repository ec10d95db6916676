/*
 * Response holding a single "request_id" string next to the inherited return code; it is null if
 * the key is absent.
 */
package com.galdarel.messenger.network.restful.model.response.botuser;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class MakeRequestCreateBotResponse extends BaseResponse {

    @SerializedName("request_id")
    public String requestId;
}

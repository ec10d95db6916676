/*
 * Response whose single "allow" flag is false when the key is absent, alongside the inherited
 * return code.
 */
package com.galdarel.messenger.network.restful.model.response.botuser;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CheckBotResponse extends BaseResponse {

    @SerializedName("allow")
    public boolean allow;
}

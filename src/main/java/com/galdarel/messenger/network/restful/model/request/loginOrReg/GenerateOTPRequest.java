/*
 * Body holding a single token string, written under the JSON key "token".
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class GenerateOTPRequest extends BaseRequest {
    @SerializedName("token")
    public String token;
}

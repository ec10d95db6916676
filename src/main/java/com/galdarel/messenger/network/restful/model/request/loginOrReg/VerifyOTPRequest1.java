/*
 * Body with a code and a token string, under the keys "code" and "token".
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class VerifyOTPRequest1 extends BaseRequest {
    @SerializedName("code")
    public String code;
    @SerializedName("token")
    public String token;
}

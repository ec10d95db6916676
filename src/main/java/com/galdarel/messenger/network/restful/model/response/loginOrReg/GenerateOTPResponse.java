/*
 * Maps an OTP-generation reply with verify, token and message at the top level of the JSON; absent
 * keys leave them null.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class GenerateOTPResponse extends BaseResponse {
    @SerializedName("verify")
    public String verify;
    @SerializedName("token")
    public String token;
    @SerializedName("message")
    public String message;
}

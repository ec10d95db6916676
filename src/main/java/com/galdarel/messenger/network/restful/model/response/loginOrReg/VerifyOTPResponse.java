/*
 * Maps an OTP-verification reply whose only added field is the top-level "user_pass" string.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class VerifyOTPResponse extends BaseResponse {
    @SerializedName("user_pass")
    public String userPass;
}

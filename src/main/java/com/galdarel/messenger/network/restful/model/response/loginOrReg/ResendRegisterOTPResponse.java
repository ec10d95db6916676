/*
 * Maps the reply to resending the registration OTP; the outcome is the nullable success flag in
 * "data".
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class ResendRegisterOTPResponse extends BaseResponse {
    @SerializedName("data")
    public DataCheckInput data;
}

/*
 * Second OTP-verification reply shape: a top-level token and message beside the account payload
 * nested under "data" as a DataLoginRespone.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class VerifyOTPResponse2 extends BaseResponse {
    @SerializedName("token")
    public String token;

    @SerializedName("data")
    public DataLoginRespone data;

    @SerializedName("message")
    public String message;
}

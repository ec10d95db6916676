/*
 * Maps the reply to confirming a verify update: a top-level token and message, each null when the
 * server omits it.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class ConfirmUpdateVerifyResponse extends BaseResponse{
    @SerializedName("token")
    public String token;
    @SerializedName("message")
    public String message;
}

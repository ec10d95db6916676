/*
 * Maps a password-confirmation reply whose token, message and recovery key sit at the top level of
 * the JSON, not under "data"; absent keys stay null.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class ConfirmPassResponse extends BaseResponse {
    @SerializedName("token")
    public String token;
    @SerializedName("message")
    public String message;
    @SerializedName("recovery_key")
    public String recoveryKey;
}

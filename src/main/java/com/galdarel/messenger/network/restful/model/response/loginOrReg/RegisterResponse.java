/*
 * Maps a registration reply carrying verify, token and message at the top level, the same three
 * keys that GenerateOTPResponse reads.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class RegisterResponse extends BaseResponse {
    @SerializedName("verify")
    public String verify;
    @SerializedName("token")
    public String token;
        @SerializedName("message")
    public String message;
}

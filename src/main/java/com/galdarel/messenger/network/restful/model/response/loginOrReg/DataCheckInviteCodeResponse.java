/*
 * Payload under "data" for the invite-code check: token and token type, with expire_in kept as a
 * string rather than a number.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;

public class DataCheckInviteCodeResponse {
    @SerializedName("token")
    public String token;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName("expire_in")
    public String expireIn;
}

/*
 * Sends a verify value together with a code and a token, all as strings.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdateVerifyChanelRequest extends BaseRequest {
    @SerializedName("verify")
    public String verify;
    @SerializedName("code")
    public String code;
    @SerializedName("token")
    public String token;
}

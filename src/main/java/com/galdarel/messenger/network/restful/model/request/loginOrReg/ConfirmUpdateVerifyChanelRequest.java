/*
 * Pairs a password with a verify string, written under the keys "password" and "verify".
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class ConfirmUpdateVerifyChanelRequest extends BaseRequest {
    @SerializedName("password")
    public String password;
    @SerializedName("verify")
    public String verify;
}

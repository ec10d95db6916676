/*
 * Sends a verify string with public, private and recovery key strings; all four keys also appear
 * in RegisterRequest.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class RegisterAccountRequest extends BaseRequest {
    @SerializedName("verify")
    public String verify;
    @SerializedName("public_key")
    public String publicKey;
    @SerializedName("private_key")
    public String privateKey;
    @SerializedName("recovery_key")
    public String recoveryKey;

}

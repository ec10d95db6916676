/*
 * Largest registration body: key material (public, private, recovery), a verify value, a password,
 * an alias, and the client's platform, app version and OS version.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class RegisterRequest extends BaseRequest {
    @SerializedName("public_key")
    public String publicKey;
    @SerializedName("private_key")
    public String privateKey;
    @SerializedName("verify")
    public String verify;
    @SerializedName("password")
    public String password;
    /**
     * Primitive int, so it is always serialized, as 0 if never set, while any of the string fields
     * may be null.
     */
    @SerializedName("platform")
    public int platform;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("recovery_key")
    public String recoveryKey;
    @SerializedName("alias")
    public String alias;
}

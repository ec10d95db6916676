/*
 * Combines an OTP code with public, private and recovery key strings, an alias, and the client's
 * platform, app version and OS version.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class VerifyOTPRequest extends BaseRequest {

    @SerializedName("otp_code")
    public String otpCode;
    @SerializedName("public_key")
    public String publicKey;
    @SerializedName("private_key")
    public String privateKey;
    @SerializedName("recovery_key")
    public String recoveryKey;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("platform")
    public int platForm;
    @SerializedName("os_version")
    public String osVersion;
    /**
     * Field name differs from its JSON key "alias"; renaming the field does not change the wire
     * format.
     */
    @SerializedName("alias")
    public String aliasName;
}

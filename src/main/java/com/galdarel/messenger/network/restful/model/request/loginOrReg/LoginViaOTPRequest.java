/*
 * Has the same four fields and JSON keys as ForgetPasswordRequest: an OTP code, an int platform,
 * and app and OS version strings.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class LoginViaOTPRequest extends BaseRequest {
    @SerializedName("otp_code")
    public String otpCode;
    @SerializedName("platform")
    public int platForm;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("os_version")
    public String osVersion;
}

/*
 * Sends an OTP code with the int platform and app and OS version strings; platForm is always
 * written, while null strings are left out unless Gson serializes nulls.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class ForgetPasswordRequest extends BaseRequest {
    @SerializedName("otp_code")
    public String otpCode;
    @SerializedName("platform")
    public int platForm;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("os_version")
    public String osVersion;
}

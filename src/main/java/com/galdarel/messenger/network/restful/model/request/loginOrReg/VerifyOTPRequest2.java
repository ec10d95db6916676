/*
 * Holds the same code and token as VerifyOTPRequest1 and adds the int platform plus OS and app
 * version strings; platform is sent as 0 when unset.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class VerifyOTPRequest2 extends BaseRequest {
    @SerializedName("code")
    public String code;
    @SerializedName("token")
    public String token;

    @SerializedName("platform")
    public int platform;

    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("app_version")
    public String appVersion;
}

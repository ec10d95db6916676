/*
 * Sends only client details: the int platform plus app and OS version strings, the same three keys
 * the login and OTP requests use.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class SqlPasswordRequest extends BaseRequest {
    @SerializedName("platform")
    public int platform;
    @SerializedName("app_version")
    public String appVersion;
    @SerializedName("os_version")
    public String osVersion;
}

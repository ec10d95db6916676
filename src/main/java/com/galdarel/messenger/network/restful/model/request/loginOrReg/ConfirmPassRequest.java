/*
 * Sends a password with a use_mp int; useMP is primitive, so an unset value goes out as 0.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class ConfirmPassRequest extends BaseRequest {

    @SerializedName("password")
    public String password;
    @SerializedName("use_mp")
    public int useMP;
}

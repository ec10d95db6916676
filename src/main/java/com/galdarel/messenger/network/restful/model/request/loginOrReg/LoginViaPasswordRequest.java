/*
 * Body with one password string; the JSON key is "user_pass", not "password" or the field name.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class LoginViaPasswordRequest extends BaseRequest {

    @SerializedName("user_pass")
    public String userPassword;
}

/*
 * Body with one password string, sent under the JSON key "password".
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class LoginRequest extends BaseRequest {
    @SerializedName("password")
    public String password;
}

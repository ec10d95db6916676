/*
 * Request body sending a "username" and a "password" string to be checked during registration.
 */
package com.galdarel.messenger.network.restful.model.request.register;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class CheckUserNameAndPasswordRequest extends BaseRequest {
    @SerializedName("username")
    public String userName;
    @SerializedName("password")
    public String password;
}

/*
 * Forget-password reply: every top-level field of LoginResponse plus a top-level user_pass string,
 * with the class marked Serializable.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ForgetPasswordResponse extends LoginResponse implements Serializable {
    @SerializedName("user_pass")
    public String userPass;
}

/*
 * Carries a password change: old and new passwords plus recovery and private key strings, written
 * under the snake_case keys in the annotations.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class ChangePasswordRequest extends BaseRequest {

    @SerializedName("old_password")
    public String oldPass;
    @SerializedName("new_password")
    public String newPass;
    @SerializedName("recovery_key")
    public String recoveryKey;
    @SerializedName("private_key")
    public String privateKey;
}

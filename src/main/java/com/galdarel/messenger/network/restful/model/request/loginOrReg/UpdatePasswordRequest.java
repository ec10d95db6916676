/*
 * Carries a new password, recovery and private keys, a master password and a token; the field
 * names keep the same snake_case as their JSON keys.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdatePasswordRequest extends BaseRequest {

    @SerializedName("new_password")
    public String new_password;
    @SerializedName("recovery_key")
    public String recovery_key;
    @SerializedName("private_key")
    public String private_key;
    @SerializedName("master_password")
    public String master_password;
    @SerializedName("token")
    public String token;
}

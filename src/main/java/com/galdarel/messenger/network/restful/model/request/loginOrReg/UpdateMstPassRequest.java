/*
 * Sends a use_mp int with password, token and recovery key strings; useMP is always written, as 0
 * if unset.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdateMstPassRequest extends BaseRequest {

    @SerializedName("use_mp")
    public int useMP;
    @SerializedName("password")
    public String password;
    @SerializedName("token")
    public String token;
    @SerializedName("recovery_key")
    public String recoveryKey;
}

/*
 * Body with one string whose field name and JSON key are both master_password.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class MasterPasswordRequest extends BaseRequest {
    @SerializedName("master_password")
    public String master_password;
}

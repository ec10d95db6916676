/*
 * Maps a change-password reply whose only added field is the top-level "sip_pass" string; it is
 * null when the key is absent.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class ChangePasswordResponse extends BaseResponse {
    @SerializedName("sip_pass")
    public String sipPass;
}

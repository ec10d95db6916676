/*
 * Maps an invite-code check reply; "data" becomes a DataCheckInviteCodeResponse holding token,
 * token type and expiry strings.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CheckInviteCodeResponse extends BaseResponse {
        @SerializedName("data")
    public DataCheckInviteCodeResponse data;
}

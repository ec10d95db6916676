/*
 * Maps a registration-confirmation reply; the account details arrive under "data" as a
 * DataLoginRespone, the same shape that LoginResponse1 and VerifyOTPResponse2 use.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class ConfirmRegisterResponse extends BaseResponse {
    @SerializedName("data")
    public DataLoginRespone data;
}

/*
 * Maps an account-registration reply; the result is DataCheckInput's nullable success flag under
 * "data".
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class RegisterAccountResponse extends BaseResponse {
    @SerializedName("data")
    public DataCheckInput data;
}

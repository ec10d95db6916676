/*
 * Login reply that nests the account under "data" as a DataLoginRespone while keeping verify,
 * token and message at the top level, so the two levels are read separately.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class LoginResponse1 extends BaseResponse {
    @SerializedName("data")
    public DataLoginRespone data;
    @SerializedName("verify")
    public String verify;
    @SerializedName("token")
    public String token;
    @SerializedName("message")
    public String message;
}

/*
 * Maps a username-and-password check reply; as with the alias check, the result is
 * DataCheckInput's nullable success under "data".
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CheckUserNameAndPasswordResponse extends BaseResponse {
    @SerializedName("data")
    public DataCheckInput data;
}

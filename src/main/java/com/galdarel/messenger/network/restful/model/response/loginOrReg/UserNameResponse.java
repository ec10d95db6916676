/*
 * Maps a username reply: verify_type is an int that is 0 when absent, use_mp is a boolean that is
 * false when absent, and message is a string.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UserNameResponse extends BaseResponse {
    @SerializedName("verify_type")
    public int verify_type;
    @SerializedName("use_mp")
    public boolean use_mp;
    @SerializedName("message")
    public String message;
}

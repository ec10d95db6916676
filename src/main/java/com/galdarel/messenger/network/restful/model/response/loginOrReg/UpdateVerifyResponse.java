/*
 * Maps a verify-update reply that adds only a top-level message string to BaseResponse.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UpdateVerifyResponse extends BaseResponse{
    @SerializedName("message")
    public String message;
}

/*
 * Maps a phone-number step reply with top-level token and message strings, each null when its key
 * is absent.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class PhoneNumberResponse extends BaseResponse {
    @SerializedName("token")
    public String token;
    @SerializedName("message")
    public String message;
}

/*
 * Response carrying an integer "status", an access token and a public key; missing keys leave 0 or
 * null.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CheckStatusResponse extends BaseResponse {
    @SerializedName("status")
    public int status;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("public_key")
    public String publicKey;
}

/*
 * Holds a single top-level "data" string and does not extend BaseResponse.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;

public class GzipResponse {
    @SerializedName("data")
    public String data;
}

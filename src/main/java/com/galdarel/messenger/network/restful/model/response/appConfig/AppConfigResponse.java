/*
 * Keeps "data" as an untyped Gson JsonElement, leaving callers to read whatever shape the config
 * takes.
 */
package com.galdarel.messenger.network.restful.model.response.appConfig;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class AppConfigResponse extends BaseResponse {

    @SerializedName("data")
    public JsonElement data;
}

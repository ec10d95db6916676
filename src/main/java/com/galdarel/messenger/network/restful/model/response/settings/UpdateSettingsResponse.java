/*
 * Gson model of the settings-update reply: the BaseResponse fields plus the resulting settings in
 * data.
 */
package com.galdarel.messenger.network.restful.model.response.settings;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UpdateSettingsResponse extends BaseResponse {

    @SerializedName("data")
    public UpdateSettingsData data;
}

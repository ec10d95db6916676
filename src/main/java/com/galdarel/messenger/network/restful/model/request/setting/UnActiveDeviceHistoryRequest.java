package com.galdarel.messenger.network.restful.model.request.setting;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UnActiveDeviceHistoryRequest extends BaseRequest {
    @SerializedName("uuid")
    public String uuid;
}

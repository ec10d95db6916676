package com.galdarel.messenger.network.restful.model.response.onlineDevices;

import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The devices of the user that are online now, one entry each.
 */
public class GetOnlineDevicesResponse extends BaseResponse {
    @SerializedName("data")
    public List<GetOnlineDevicesData> data;

    public List<GetOnlineDevicesData> getOnlineDevicesData() {
        return data;
    }
}

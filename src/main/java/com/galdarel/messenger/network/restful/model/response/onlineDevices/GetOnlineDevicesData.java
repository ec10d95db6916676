package com.galdarel.messenger.network.restful.model.response.onlineDevices;

import com.google.gson.annotations.SerializedName;

public class GetOnlineDevicesData {
    @SerializedName("platform")
    public int platform;

    public int getPlatform() {
        return platform;
    }
}

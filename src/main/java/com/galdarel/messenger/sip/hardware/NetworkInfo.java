/*
 * Holds network state for a report, read and written through its getters and setters. When Gson
 * builds or prints this class, networkType maps to the key "network_type" and isWifiEnable to
 * "wifi_enable".
 */
package com.galdarel.messenger.sip.hardware;

import com.google.gson.annotations.SerializedName;

public final class NetworkInfo {
    @SerializedName("network_type")
    public String networkType = "";

    @SerializedName("wifi_enable")
    public boolean isWifiEnable;

    public final String getNetworkType() {
        return networkType;
    }

    public final boolean isWifiEnable() {
        return isWifiEnable;
    }

    public final void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public final void setWifiEnable(boolean isWifiEnable) {
        this.isWifiEnable = isWifiEnable;
    }
}

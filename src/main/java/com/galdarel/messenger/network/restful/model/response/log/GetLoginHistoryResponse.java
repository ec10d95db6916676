/*
 * Maps a login-history reply in which "data" is a JSON array. Each element becomes one Data entry
 * describing a session by device, platform, versions, IP and whether it is active.
 */
package com.galdarel.messenger.network.restful.model.response.log;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class GetLoginHistoryResponse extends BaseResponse {
    @SerializedName("data")
    public List<Data> data;

    public class Data {
        @SerializedName("sip_id")
        public String sipId;

        @SerializedName("platform")
        public int platform;

        @SerializedName("os_version")
        public String osVersion;

        @SerializedName("app_version")
        public String appVersion;

        @SerializedName("uuid")
        public String uuid;

        @SerializedName("device_name")
        public String deviceName;

        /**
         * The JSON key is created_time_ms, so time holds milliseconds, not seconds; it stays 0
         * when the key is missing.
         */
        @SerializedName("created_time_ms")
        public long time;

        @SerializedName("active")
        public boolean active;

        @SerializedName("ip_address")
        public String ipAddress;
    }
}

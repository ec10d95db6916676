/*
 * Gson model of the details of a device that asks for authorization. It holds a user code, a
 * device code, the requesting IP address, the issue time, and the device's full name, name and
 * version.
 */
package com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class DeviceAuthorizationSigMeetInfoResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    @SerializedName("message")
    public String message;

    public static class Data {
        @SerializedName("user_code")
        public String userCode;

        @SerializedName("device_code")
        public String deviceCode;

        @SerializedName("ip_address")
        public String ipAddress;

        @SerializedName("issued_at")
        public long issuedAt;

        @SerializedName("device_info")
        public DeviceInfo deviceInfo;
    }

    /**
     * Its JSON keys are capitalized (FullName, Name, Version), unlike the snake_case keys
     * elsewhere, so each SerializedName must match that case exactly.
     */
    public static class DeviceInfo{

        @SerializedName("FullName")
        public String fullName;

        @SerializedName("Name")
        public String name;

        @SerializedName("Version")
        public String version;
    }
}

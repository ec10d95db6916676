/*
 * Gson model of the info on a device that asks for authorization. It holds a creation time, IP
 * address, OS type and version, device name and an expire_in value, plus a message string.
 */
package com.galdarel.messenger.network.restful.model.response.qrcode.sigpro;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class DeviceAuthorizationSigProInfoResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    @SerializedName("message")
    public String message;

    public static class Data {
        /**
         * The Java name is createAt, but it maps to the JSON key created_at.
         */
        @SerializedName("created_at")
        public long createAt;

        @SerializedName("ip_address")
        public String ipAddress;

        @SerializedName("os_type")
        public String osType;

        @SerializedName("name")
        public String name;

        @SerializedName("os_version")
        public String osVersion;

        @SerializedName("expire_in")
        public long expireIn;

    }
}

/*
 * Gson model of the reply to a send-to-device call, with its own return code and a data object
 * whose success flag reports the outcome.
 */
package com.galdarel.messenger.network.restful.model.response.onlineDevices;

import com.google.gson.annotations.SerializedName;

public class SendToDeviceResponse {
    public static int RETURN_CODE_UNDEFINED = -999;

    /**
     * Stays -999 when the reply carries no return_code.
     */
    @SerializedName("return_code")
    public int returnCode = RETURN_CODE_UNDEFINED;

    @SerializedName("data")
    public SendToDeviceData data;

    @Override
    public String toString() {
        return "SendToDeviceResponse{" +
                "returnCode=" + returnCode +
                ", data='" + data + '\'' +
                '}';
    }

    public static class SendToDeviceData {

        @SerializedName("success")
        public boolean success;
    }
}

/*
 * Request body that Gson serializes beside the BaseRequest fields: push and notify-type flags, a
 * conversation id, a command code, a data string and a message type.
 */
package com.galdarel.messenger.network.restful.model.response.onlineDevices;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class SendToDeviceOfflineRequest extends BaseRequest {

    @SerializedName("push")
    public int push;

    @SerializedName("notify_type")
    public int notifyType;

    @SerializedName("conv_id")
    public String convId;

    @SerializedName("cmd")
    public int cmd;

    @SerializedName("data")
    public String data;

    @SerializedName("msg_type")
    public int msgType;
}

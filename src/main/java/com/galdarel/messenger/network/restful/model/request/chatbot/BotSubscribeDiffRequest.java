/*
 * JSON body that carries one long value under "time". If the field is never set, it is sent as 0.
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class BotSubscribeDiffRequest extends BaseRequest {
    @SerializedName("time")
    public long time;
}

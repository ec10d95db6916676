/*
 * JSON body that sends one integer under "function". If the field is never set, it is sent as 0.
 */
package com.galdarel.messenger.network.restful.model.request.botuser;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class CheckBotRequest extends BaseRequest {
    @SerializedName("function")
    public int function;
}

/*
 * Request body carrying one numeric "time" value, which Gson serializes alongside whatever
 * BaseRequest already contributes.
 */
package com.galdarel.messenger.network.restful.model.request.time;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class TimeServerRequest extends BaseRequest {

    @SerializedName("time")
    public long time;
}

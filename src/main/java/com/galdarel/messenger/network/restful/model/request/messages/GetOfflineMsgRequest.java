/*
 * Paging request for offline messages: a string "index", an integer "size" and a boolean
 * "is_status" flag, all sent as JSON.
 */
package com.galdarel.messenger.network.restful.model.request.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class GetOfflineMsgRequest extends BaseRequest {
    @SerializedName("index")
    public String index;
    @SerializedName("is_status")
    public boolean isStatus;
    @SerializedName("size")
    public int size;
}

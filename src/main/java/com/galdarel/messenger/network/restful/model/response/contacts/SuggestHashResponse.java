/*
 * Gson response that reads one "hash" string from the "data" object; Data is a non-static inner
 * class, bound to its enclosing response.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class SuggestHashResponse extends BaseResponse {
    public class Data {
        @SerializedName("hash")
        public String hash;
    }

    @SerializedName("data")
    public Data data;
}

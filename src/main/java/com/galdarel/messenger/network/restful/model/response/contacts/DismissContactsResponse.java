/*
 * Gson response that wraps a DismissContactsData under the "data" key; data is null if the key is
 * missing.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class DismissContactsResponse extends BaseResponse {
    @SerializedName("data")
    public DismissContactsData data;
}

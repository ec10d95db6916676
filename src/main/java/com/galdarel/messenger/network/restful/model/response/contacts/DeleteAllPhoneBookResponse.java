/*
 * Gson response that wraps a DeleteAllPhoneBookData under the "data" key; data is null if the key
 * is missing.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class DeleteAllPhoneBookResponse extends BaseResponse {
    @SerializedName("data")
    public DeleteAllPhoneBookData data;
}

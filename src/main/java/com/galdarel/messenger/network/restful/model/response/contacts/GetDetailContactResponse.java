/*
 * Gson response whose "user" object is read as a single ContactApi.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class GetDetailContactResponse extends BaseResponse {
    @SerializedName("user")
    public ContactApi contact;
}

/*
 * Gson body requesting one page of the contact list; the page number is serialized as a string.
 */
package com.galdarel.messenger.network.restful.model.request.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class GetContactsRequest extends BaseRequest {
    @SerializedName("page")
    public String page;
}

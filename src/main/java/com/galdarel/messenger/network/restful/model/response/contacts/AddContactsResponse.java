/*
 * Gson response that exposes the "added_contact" object as a ContactApi, which parseContactForDb
 * can turn into a row.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class AddContactsResponse extends BaseResponse {
    @SerializedName("added_contact")
    public ContactApi contactAdded;
}

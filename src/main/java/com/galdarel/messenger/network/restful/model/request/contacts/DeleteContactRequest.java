/*
 * Gson body for deleting a contact; the deleteContact field carries the SIP id under the key
 * sip_id.
 */
package com.galdarel.messenger.network.restful.model.request.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class DeleteContactRequest extends BaseRequest {
    @SerializedName("sip_id")
    public String deleteContact;
}

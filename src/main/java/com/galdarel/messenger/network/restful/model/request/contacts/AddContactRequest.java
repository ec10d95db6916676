/*
 * Gson request body for adding a contact, sending the contact's SIP id as sip_id together with an
 * alias.
 */
package com.galdarel.messenger.network.restful.model.request.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class AddContactRequest extends BaseRequest {
    @SerializedName("sip_id")
    public String sipId;
    @SerializedName("alias")
    public String alias;
}

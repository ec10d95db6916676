/*
 * Gson body asking for one contact's details, with the contact named by the SIP id sent as sip_id.
 */
package com.galdarel.messenger.network.restful.model.request.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class DetailContactRequest extends BaseRequest {
    @SerializedName("sip_id")
    public String sipID;
}

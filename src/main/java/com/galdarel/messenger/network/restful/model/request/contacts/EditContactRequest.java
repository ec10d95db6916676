/*
 * Gson body for editing a contact: sip_id picks the contact and alias carries the alias to store
 * for it.
 */
package com.galdarel.messenger.network.restful.model.request.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class EditContactRequest extends BaseRequest {
    @SerializedName("sip_id")
    public String sipID;
    @SerializedName("alias")
    public String alias;
}

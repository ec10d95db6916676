/*
 * Gson body whose only field, contact_hash, carries a hash string used in contact synchronization.
 */
package com.galdarel.messenger.network.restful.model.request.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class SynchronizedContactRequest extends BaseRequest {
    @SerializedName("contact_hash")
    public String contactHash;
}

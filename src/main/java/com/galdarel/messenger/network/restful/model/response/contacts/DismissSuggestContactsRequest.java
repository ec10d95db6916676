/*
 * Request body, extending BaseRequest, that is serialised with a single "sip_id" field.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class DismissSuggestContactsRequest extends BaseRequest {
    @SerializedName("sip_id")
    public String sipId;
}

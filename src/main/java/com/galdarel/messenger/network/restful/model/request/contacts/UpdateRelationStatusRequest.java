/*
 * Gson body that sets the relation status with one user, named by sip_id, to an integer status
 * code.
 */
package com.galdarel.messenger.network.restful.model.request.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdateRelationStatusRequest extends BaseRequest {
    @SerializedName("sip_id")
    public String sipID;
    @SerializedName("relation_status")
    public int relationStatus;
}

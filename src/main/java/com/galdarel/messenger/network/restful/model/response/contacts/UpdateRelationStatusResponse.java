/*
 * Gson response that exposes the "updated_contact" object as a ContactApi, which parseContactForDb
 * can convert.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UpdateRelationStatusResponse extends BaseResponse {
    @SerializedName("updated_contact")
    public ContactApi contactUpdated;
}

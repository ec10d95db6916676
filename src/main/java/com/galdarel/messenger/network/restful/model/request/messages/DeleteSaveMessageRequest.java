/*
 * Request body deleting one saved message, which is picked only by its string "id".
 */
package com.galdarel.messenger.network.restful.model.request.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class DeleteSaveMessageRequest extends BaseRequest {
    @SerializedName("id")
    public String id;
}

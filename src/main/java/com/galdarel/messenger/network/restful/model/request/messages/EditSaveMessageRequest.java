/*
 * Request body editing a saved message: "id" picks the message and "data" carries the replacement
 * text.
 */
package com.galdarel.messenger.network.restful.model.request.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class EditSaveMessageRequest extends BaseRequest {
    @SerializedName("id")
    public String id;
    @SerializedName("data")
    public String message;
}

/*
 * Request body creating a saved message; its text field goes out under the JSON key "data".
 */
package com.galdarel.messenger.network.restful.model.request.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class CreateSaveMessageRequest extends BaseRequest {
    @SerializedName("data")
    public String message;
}

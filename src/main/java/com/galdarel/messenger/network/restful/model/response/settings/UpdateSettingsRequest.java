/*
 * Request body that changes auto_add_friend; as a primitive, it is always serialized and defaults
 * to false.
 */
package com.galdarel.messenger.network.restful.model.response.settings;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class UpdateSettingsRequest extends BaseRequest {

    @SerializedName("auto_add_friend")
    public boolean autoAddFriend;
}

/*
 * Body holding one int size; as a primitive it defaults to 0 and is always written.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class GetSuggestFriendDeviceContactsRequest extends BaseRequest {
    @SerializedName("size")
    public int size;
}

/*
 * Body with one int platform; as a primitive it is always written, as 0 if unset.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class CheckVersionRequest extends BaseRequest {
    @SerializedName("platform")
    public int platform;
}

/*
 * Request body submitting one invite "code" string.
 */
package com.galdarel.messenger.network.restful.model.request.register;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class InviteCodeRequest extends BaseRequest {
    @SerializedName("code")
    public String code;
}

/*
 * Request body confirming registration with a single string "code".
 */
package com.galdarel.messenger.network.restful.model.request.register;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class ConfirmRegisterRequest extends BaseRequest {
    @SerializedName("code")
    public String code;
}

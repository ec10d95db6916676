/*
 * Body with one string sent under the JSON key "verify", the same key several other requests here
 * use.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class PhoneNumberRequest extends BaseRequest {

    @SerializedName("verify")
    public String verify;
}

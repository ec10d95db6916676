/*
 * Request body that sends a single "alias" string to be checked.
 */
package com.galdarel.messenger.network.restful.model.request.register;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class CheckAliasRequest extends BaseRequest {
    @SerializedName("alias")
    public String alias;
}

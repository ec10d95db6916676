/*
 * Maps an alias-check reply; the outcome is the nullable success flag of the DataCheckInput under
 * "data".
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class CheckAliasResponse extends BaseResponse {
    @SerializedName("data")
    public DataCheckInput data;
}

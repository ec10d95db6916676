/*
 * Profile update result: alongside the return code it adds a "success" list of strings, which is
 * null when the key is absent.
 */
package com.galdarel.messenger.network.restful.model.response.account;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class UpdateProfileResponse extends BaseResponse {

    @SerializedName("success")
    public List<String> successRecord;

}

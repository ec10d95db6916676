/*
 * Shared "data" payload holding one boxed success flag, which is null when the key is absent.
 */
package com.galdarel.messenger.network.restful.model.response.loginOrReg;

import com.google.gson.annotations.SerializedName;

public class DataCheckInput {
    @SerializedName("success")
    public Boolean success;
}

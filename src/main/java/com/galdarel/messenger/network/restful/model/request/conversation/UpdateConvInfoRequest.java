package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import j.i0;

public class UpdateConvInfoRequest extends BaseRequest {
    @SerializedName("alias")
    public String newAlias;
    @SerializedName("conv_id")
    public String convId;
    /**
     * Unlike the other fields, this holds an i0 object rather than a string.
     */
    @SerializedName("avatar_file")
    public i0 avatarFile;
}

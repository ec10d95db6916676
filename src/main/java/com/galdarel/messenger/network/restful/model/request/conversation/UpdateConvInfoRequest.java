package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import okhttp3.RequestBody;

public class UpdateConvInfoRequest extends BaseRequest {
    @SerializedName("alias")
    public String newAlias;
    @SerializedName("conv_id")
    public String convId;
    /**
     * Unlike the other fields, this holds a RequestBody rather than a string.
     */
    @SerializedName("avatar_file")
    public RequestBody avatarFile;
}

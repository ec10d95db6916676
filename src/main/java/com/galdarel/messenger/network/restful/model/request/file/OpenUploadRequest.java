/*
 * Gson body that opens an upload, carrying only an integer type code.
 */
package com.galdarel.messenger.network.restful.model.request.file;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class OpenUploadRequest extends BaseRequest {
    @SerializedName("type")
    public int type;
}

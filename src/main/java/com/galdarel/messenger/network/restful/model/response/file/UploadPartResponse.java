/*
 * Maps the reply for one uploaded part: the nested "data" carries that part's etag and number.
 * When the "number" key is missing, Gson leaves the int at 0.
 */
package com.galdarel.messenger.network.restful.model.response.file;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UploadPartResponse extends BaseResponse {
    @SerializedName("data")
    public DataUploadPart dataUploadPart;

    public static class DataUploadPart {
        @SerializedName("etag")
        public String etag;

        @SerializedName("number")
        public int number;
    }
}

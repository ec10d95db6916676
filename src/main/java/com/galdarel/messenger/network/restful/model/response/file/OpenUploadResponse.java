/*
 * Maps the reply that opens an upload: the JSON "data" object becomes a DataOpenUpload holding the
 * upload id and path. If "data" is missing, dataOpenUpload stays null.
 */
package com.galdarel.messenger.network.restful.model.response.file;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class OpenUploadResponse extends BaseResponse {
    @SerializedName("data")
    public DataOpenUpload dataOpenUpload;

    public static class DataOpenUpload {
        @SerializedName("upload_id")
        public String uploadId;

        @SerializedName("path")
        public String path;
    }
}

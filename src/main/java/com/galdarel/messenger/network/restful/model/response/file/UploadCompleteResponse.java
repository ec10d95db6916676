/*
 * Maps the reply that completes an upload. The download URL sits inside the nested "data" object,
 * so callers read openUploadComplete.downloadUrl and must allow for null when "data" is absent.
 */
package com.galdarel.messenger.network.restful.model.response.file;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UploadCompleteResponse extends BaseResponse {
    @SerializedName("data")
    public OpenUploadComplete openUploadComplete;

    public static class OpenUploadComplete {
        @SerializedName("download_url")
        public String downloadUrl;
    }
}

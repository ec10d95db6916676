/*
 * Gson body that finishes a multipart upload: upload_id and path name the upload, and parts lists
 * each part's number and etag.
 */
package com.galdarel.messenger.network.restful.model.request.file;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class UploadCompleteRequest extends BaseRequest {
    @SerializedName("upload_id")
    public String uploadId;
    @SerializedName("path")
    public String path;
    /**
     * Starts as an empty list, so callers can add parts directly without a null check.
     */
    @SerializedName("parts")
    public List<DataUploadCompleteRequest> listPart = new ArrayList<>();
    public static class DataUploadCompleteRequest {
        @SerializedName("number")
        public int number;
        @SerializedName("etag")
        public String etag;
    }
}

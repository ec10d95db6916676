/*
 * Standalone upload reply that does not extend BaseResponse, so it declares its own return_code
 * and message beside path and checksum, and prints all four in toString.
 */
package com.galdarel.messenger.network.restful.model.response.file;

import com.google.gson.annotations.SerializedName;

public class UploadResponse {
    @SerializedName("return_code")
    public long returnCode;
    @SerializedName("message")
    public String message;
    @SerializedName("path")
    public String path;
    @SerializedName("checksum")
    public String checksum;

    @Override
    public String toString() {
        // Builds text such as UploadResponse{returnCode=0, message='ok', path='p', checksum='c'}.
        // A null string shows as 'null' inside the quotes, because StringBuilder.append writes
        // null that way.
        final StringBuilder sb = new StringBuilder("UploadResponse{");
        sb.append("returnCode=").append(returnCode);
        sb.append(", message='").append(message).append('\'');
        sb.append(", path='").append(path).append('\'');
        sb.append(", checksum='").append(checksum).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Upload result response: "data" gives the stored file's download link and id, with getters and
 * setters on both levels.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UploadFeedbackResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    /**
     * The only constructor requires a Data, which may be null; the return code still starts at
     * BaseResponse's -999 default.
     */
    public UploadFeedbackResponse(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        @SerializedName("download_url")
        public String downloadUrl;
        /**
         * The JSON key "id" fills fileId, which getFileId returns.
         */
        @SerializedName("id")
        public String fileId;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getFileId() {
            return fileId;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }

}

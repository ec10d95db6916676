/*
 * Version check response whose "data" holds a download link and two VersionInfo entries, one for
 * the minimum version and one for the newest.
 */
package com.galdarel.messenger.network.restful.model.response.appConfig;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class AppCheckVersionResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing AppCheckVersionResponse.
     */
    public class Data {
        @SerializedName("app_download_url")
        public String appDownloadUrl;
        @SerializedName("min_version")
        public VersionInfo minVersion;
        @SerializedName("newest_version")
        public VersionInfo newestVersion;
    }
}

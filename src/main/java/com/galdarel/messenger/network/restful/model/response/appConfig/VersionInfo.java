/*
 * Describes one app version as mapped by Gson: a readable name and a numeric code, description
 * text, and download and tool links.
 */
package com.galdarel.messenger.network.restful.model.response.appConfig;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("description")
    public String description;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("name")
    public String versionName;
    @SerializedName("code")
    public int versionCode;
    @SerializedName("tool_url")
    public String toolUrl;


}

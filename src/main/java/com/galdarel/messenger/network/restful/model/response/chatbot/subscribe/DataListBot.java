/*
 * Gson model for one chatbot subscription entry: its identity, avatar, verification flag, update
 * time and type, plus a nested Setting with upload, download, mime-type and notification options.
 * Type lists known values for botType, which stays the empty string when the key is missing.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot.subscribe;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListBot {

    @SerializedName("alias")
    public String alias;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("description")
    public String description;

    @SerializedName("id")
    public String id;

    @SerializedName("is_verified")
    public boolean isVerified;

    @SerializedName("settings")
    public Setting setting;

    @SerializedName("updated_at")
    public long updatedAt;

    @SerializedName("type")
    public String botType = "";

    /**
     * Non-static inner class, so each instance is tied to an enclosing DataListBot.
     */
    public class Setting {

        @SerializedName("allow_mime_type")
        public List<String> allowMimeTypeS;

        @SerializedName("allow_download")
        public boolean canDownload;

        @SerializedName("allow_file")
        public boolean canUpload;

        @SerializedName("disable_notify_to")
        public long disableNotifyTo;

        @SerializedName("notify_mode")
        public int notifyMode;

        @SerializedName("size_upload_per_file")
        public long sizeUploadPerFile;

        @SerializedName("allow_request_key_auto")
        public boolean allowRequestKeyAuto;

        @SerializedName("updated_at")
        public long updateAt;

        /**
         * Appends each allowed mime type followed by a comma, then drops the last comma;
         * ["image/png", "video/mp4"] gives "image/png,video/mp4", and a null or empty list gives
         * "".
         */
        public String getMimeTypeByString() {
            StringBuilder s = new StringBuilder("");
            if (allowMimeTypeS != null) {
                for (String type : allowMimeTypeS) {
                    s.append(type).append(',');
                }
                // This guard is needed because deleteCharAt(-1) on an empty builder would throw
                // StringIndexOutOfBoundsException.
                if (allowMimeTypeS.size() > 0) {
                    s.deleteCharAt(s.length() - 1);
                }
            }
            return s.toString();
        }

    }

    public static class Type {
        public static String SIGNET = "signet";
        public static String JIRA = "jira";
        public static String GIT = "git";
    }
}

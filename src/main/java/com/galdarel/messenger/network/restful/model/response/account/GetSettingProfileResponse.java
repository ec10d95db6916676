/*
 * Account settings response: Gson maps each snake_case key under "data" onto the matching field of
 * Data.
 */
package com.galdarel.messenger.network.restful.model.response.account;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class GetSettingProfileResponse extends BaseResponse {

    @SerializedName("data")
    public Data data;

    /**
     * Keys absent from the JSON leave the booleans false, appLanguage 0 and notifySound null.
     */
    public static class Data {
        @SerializedName("app_language")
        public int appLanguage;
        @SerializedName("auto_add_friend")
        public boolean autoAddFriend;
        @SerializedName("disable_notify")
        public boolean disableNotify;
        @SerializedName("enable_search_verify")
        public boolean enableSearchVerify;
        @SerializedName("notify_sound")
        public String notifySound;
        @SerializedName("use_notify_sound")
        public boolean useNotifySound;
    }


}

/*
 * Settings data in an update reply; the boxed Boolean stays null when auto_add_friend is missing.
 */
package com.galdarel.messenger.network.restful.model.response.settings;

import com.google.gson.annotations.SerializedName;

public class UpdateSettingsData {

    @SerializedName("auto_add_friend")
    public Boolean autoAddFriend;
}

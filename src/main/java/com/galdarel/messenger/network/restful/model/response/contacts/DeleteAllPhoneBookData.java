/*
 * Gson payload holding a single "success" flag, which is false when the key is absent.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;

public class DeleteAllPhoneBookData {
    @SerializedName("success")
    public boolean success;
}

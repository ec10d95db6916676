/*
 * One entry of the phone_books list, holding a single hash string; unlike the requests it has no
 * base class.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;

public class UpdatePhoneBookHash {
    @SerializedName("hash")
    public String hash;
}

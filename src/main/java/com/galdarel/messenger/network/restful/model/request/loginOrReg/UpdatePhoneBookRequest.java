/*
 * Sends a batch of phone-book hashes with a session number and a completion flag, so several
 * batches can belong to one session.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

public class UpdatePhoneBookRequest extends BaseRequest {
    /**
     * Written under the JSON key "session", not "timeStamp"; as a primitive long it is 0 if unset.
     */
    @SerializedName("session")
    public long timeStamp;
    @SerializedName("is_complete")
    public boolean isComplete;
    @SerializedName("phone_books")
    public List<UpdatePhoneBookHash> phoneBooks;


}

/*
 * Reply to changing a conversation's owner: data carries the new hash and the new owner as a
 * string.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UpdateOwnerResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("new_hash")
        public String newHash;

        @SerializedName("new_owner")
        public String newOwner;
    }
}

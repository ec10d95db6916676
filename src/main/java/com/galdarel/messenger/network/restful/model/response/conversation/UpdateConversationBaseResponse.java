/*
 * Reply to a conversation update that returns only the conversation's new hash inside data.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class UpdateConversationBaseResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("new_hash")
        public String newHash;
    }
}

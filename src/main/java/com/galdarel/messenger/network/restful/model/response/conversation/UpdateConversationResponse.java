/*
 * Reply to a conversation update. Its data holds a list of success strings and, under a nested
 * data key, the updated conversation as a ConversationApi.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class UpdateConversationResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    public class Data {
        @SerializedName("success")
        public List<String> successRecord;

        @SerializedName("data")
        public ConversationApi convUpdated;
    }
}

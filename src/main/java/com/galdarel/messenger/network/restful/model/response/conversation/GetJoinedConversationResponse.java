/*
 * Reply listing the conversations the account has joined, in one of two shapes. One is a paged
 * conversations object with previous and next URLs, a count and results. The other is a flat data
 * list with page and limit under extra. Each parse method converts one shape through
 * ConversationApi.parseToConversationDb.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetJoinedConversationResponse extends BaseResponse {
    /**
     * Page and limit accompany the flat data list.
     */
    @SerializedName("extra")
    public JoinedConversationExtra extra;

    @SerializedName("conversations")
    public JoinedConversations joinedConversations;

    @SerializedName("data")
    public List<ConversationApi> conversationApiList;

    public class JoinedConversationExtra {

        @SerializedName("page")
        public int page;

        @SerializedName("limit")
        public int limit;
    }

    public class JoinedConversations {
        @SerializedName("previous")
        public String previousUrl;

        @SerializedName("next")
        public String nextUrl;

        @SerializedName("count")
        public int count;

        @SerializedName("results")
        public List<ConversationApi> conversationApiList;
    }

    /**
     * Reads only the paged shape's results; the hash is blanked on every row, as in the flat
     * variant.
     */
    public List<Conversation> parseToConversationDb() {
        List<Conversation> result = new ArrayList<>();
        for (ConversationApi conversationApi : joinedConversations.conversationApiList) {
            Conversation conversation = conversationApi.parseToConversationDb();
            conversation.hash = "";
            result.add(conversation);
        }
        return result;
    }

    /**
     * Reads only the flat data list, with the same per-row conversion.
     */
    public List<Conversation> parseToConversationDb2() {
        List<Conversation> result = new ArrayList<>();
        for (ConversationApi conversationApi : conversationApiList) {
            Conversation conversation = conversationApi.parseToConversationDb();
            // Reset hash that created by conversation
            conversation.hash = "";
            result.add(conversation);
        }
        return result;
    }
}

/*
 * Reply carrying a single conversation in data plus a message string. toString prints the message,
 * the nested conversation's own summary and the inherited code.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class GetConversationResponse extends BaseResponse {
    @SerializedName("data")
    public ConversationApi conversationApi;

    @SerializedName("message")
    public String message;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetConversationResponse{");
        sb.append("message='").append(message).append('\'');
        sb.append(", conversationApi=").append(conversationApi);
        sb.append(", code=").append(code);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Paging body for conversations; page_size is serialized as limit, and no base request class is
 * extended.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;

public class GetConversationPageRequest {
    @SerializedName("page")
    public int page;
    @SerializedName("limit")
    public int page_size;
}

/*
 * Gson body asking for one post's details; postID is sent under the key post.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class PostDetailRequest extends BaseRequest {
    @SerializedName("post")
    public String postID;
}

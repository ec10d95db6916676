/*
 * Reply whose data is a list of PostOfChannelApi posts, with nothing beyond that list and the base
 * fields.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class PostOfChannelResponse extends BaseResponse {
    @SerializedName("data")
    public List<PostOfChannelApi> dataPostOfChannel;
}

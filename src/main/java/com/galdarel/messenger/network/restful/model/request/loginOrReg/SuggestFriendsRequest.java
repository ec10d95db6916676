/*
 * Paging body with int limit and page; both default to 0 and are always written.
 */
package com.galdarel.messenger.network.restful.model.request.loginOrReg;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class SuggestFriendsRequest extends BaseRequest {
    @SerializedName("limit")
    public int limit;
    @SerializedName("page")
    public int page;
}

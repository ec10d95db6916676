/*
 * Gson body for searching users: query_string holds the search text and the int type picks which
 * field it is matched against, using one of the three constants below.
 */
package com.galdarel.messenger.network.restful.model.request.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class SearchFriendRequest extends BaseRequest {
    @SerializedName("query_string")
    public String queryString;
    @SerializedName("type")
    public int type;

    public static final int ALIAS_USERNAME = 1;
    public static final int PHONE_NUMBER = 2;
    public static final int EMAIL = 3;
}

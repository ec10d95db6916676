/*
 * Gson response that lists suggested friends under "data" and paging details under "extra". It
 * turns the list into PhoneBookFriends rows through each entry's parseSuggestFriendsForDb.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetSuggestFriendResponseV2 extends BaseResponse {
    public static class Pagination {
        @SerializedName("page")
        public int nextPage;

        @SerializedName("limit")
        public int limit;
    }

    @SerializedName("data")
    public List<SuggestFriendsApi> suggestApiList;

    @SerializedName("extra")
    public Pagination pagination;

    /**
     * Keeps server order; suggestApiList must be non-null, or the loop throws.
     */
    public List<PhoneBookFriends> parseListSuggestFriendsDb() {
        List<PhoneBookFriends> suggestFriendsList = new ArrayList<>();
        for (SuggestFriendsApi manListFriendsApi : suggestApiList) {
            suggestFriendsList.add(manListFriendsApi.parseSuggestFriendsForDb());
        }

        return suggestFriendsList;
    }
}

/*
 * Gson response whose "data" object carries a hash and a list of suggested friends, which
 * parseListSuggestFriendsDb turns into PhoneBookFriends rows.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class UpdatePhonebookResponse extends BaseResponse {
    public static class Data {
        @SerializedName("hash")
        public String hash;

        @SerializedName("data")
        public List<SuggestFriendsApi> suggestFriendData;
    }

    @SerializedName("data")
    public Data data;

    /**
     * Each entry goes through parseSuggestFriendsForDb in list order, so relation status -2
     * becomes 4; data and its list must be non-null.
     */
    public List<PhoneBookFriends> parseListSuggestFriendsDb() {
        List<PhoneBookFriends> suggestFriendsList = new ArrayList<>();
        for (SuggestFriendsApi manListFriendsApi : data.suggestFriendData) {
            suggestFriendsList.add(manListFriendsApi.parseSuggestFriendsForDb());
        }

        return suggestFriendsList;
    }
}

/*
 * Holds room participants as ContactApi entries and converts them into database Contacts objects
 * through parseListContactDb.
 */
package com.galdarel.messenger.network.restful.model.response.callConference;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;

import java.util.ArrayList;
import java.util.List;

public class GetRoomCallInfoResponse extends BaseResponse {

    @SerializedName("participants")
    public List<ContactApi> participants;

    /**
     * Builds a new list in participant order with one parseContactForDb result per entry; a null
     * participants field throws NullPointerException, and an empty one gives an empty list.
     */
    public List<Contacts> parseListContactDb() {
        List<Contacts> list = new ArrayList<>();
        for (ContactApi it : participants) {
            list.add(it.parseContactForDb());
        }
        return list;
    }
}

/*
 * Gson response for a contact search, read from "users", with the same paged shape as the contact
 * list. Turning the results into Contacts rows forces each relation status to 4.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsResponse extends BaseResponse {
    public class ContactsResponse {
        @SerializedName("count")
        public int count;

        @SerializedName("previous")
        public String previousPageUrl;

        @SerializedName("next")
        public String nextPageUrl;

        @SerializedName("results")
        public List<ContactApi> contactApiList;
    }

    @SerializedName("users")
    public ContactsResponse contactsResponse;

    public List<Contacts> parseListContactDb() {
        List<Contacts> contacts = new ArrayList<>();
        for (ContactApi contactApi : contactsResponse.contactApiList) {
            // Overrides the server's relation status on the ContactApi itself, so the object stays
            // changed after the call; contactsResponse and its list must be non-null.
            contactApi.relationStatus = 4;
            contacts.add(contactApi.parseContactForDb());
        }

        return contacts;
    }
}

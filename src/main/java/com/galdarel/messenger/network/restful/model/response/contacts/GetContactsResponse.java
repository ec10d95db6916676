/*
 * Gson response for a paged contact list. ContactsResponse holds the total count, the previous and
 * next page links and the results, and parseListContactDb turns those results into Contacts rows.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetContactsResponse extends BaseResponse {
    public class ContactsResponse {
        @SerializedName("count")
        public int count;

        @SerializedName("previous")
        public String previousPage;

        @SerializedName("next")
        public String nextPage;

        @SerializedName("results")
        public List<ContactApi> contactApiList;
    }

    @SerializedName("contacts")
    public ContactsResponse contactsResponse;

    /**
     * Converts each ContactApi in server order; contactsResponse and its results list must be
     * non-null, or the loop throws a NullPointerException.
     */
    public List<Contacts> parseListContactDb() {
        List<Contacts> contacts = new ArrayList<>();
        for (ContactApi contactApi : contactsResponse.contactApiList) {
            contacts.add(contactApi.parseContactForDb());
        }

        return contacts;
    }
}

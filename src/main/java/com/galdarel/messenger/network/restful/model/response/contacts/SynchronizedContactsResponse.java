/*
 * Gson response for contact sync, carrying a contact hash, an int "update" value and a list of
 * contacts. The contacts are turned into Contacts rows keyed by sip id.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SynchronizedContactsResponse extends BaseResponse {
    @SerializedName("contact_hash")
    public String contact_hash;

    @SerializedName("update")
    public int update;

    @SerializedName("contacts")
    public List<ContactApi> contacts;

    /**
     * LinkedHashMap keeps server order; a repeated sipId replaces the earlier row but keeps its
     * first position, and a null list gives an empty map.
     */
    public Map<String, Contacts> parseListContactDb() {
        Map<String, Contacts> contacts = new LinkedHashMap<>();
        if (this.contacts != null) {
            for (ContactApi contactApi : this.contacts) {
                Contacts contact = contactApi.parseContactForDb();
                contacts.put(contact.sipId, contact);
            }
        }

        return contacts;
    }
}

/*
 * Mutable state of one phone book sync: contacts keyed by phone number, the last hash, a
 * completion flag and the collected phone book hashes. Both collections start empty, so callers
 * can add to them at once.
 */
package app.model.offline;

import com.galdarel.messenger.data.db.table.UserContacts;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.UpdatePhoneBookHash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Contact Sync State Model
 */
public class ContactSyncState {
    public Map<String, UserContacts> contactsByPhone = new HashMap<>();
    public String lastHash;
    public boolean isComplete;
    public ArrayList<UpdatePhoneBookHash> phoneBookHashes = new ArrayList<>();

    public ContactSyncState() {
    }
}

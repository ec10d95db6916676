/*
 * Contacts list entry of kind 2 for a phone book friend, optionally linked to a contact; the diff
 * matches it by the friend's phone number and isTrusted.
 */
package app.ui.contacts.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

public class PhoneBookEntry extends ListEntry {

    public PhoneBookFriends phoneBookFriend;
    public Boolean checked, isTrusted;
    public Contacts contact;
    public boolean isNew;

    /**
     * The boxed flags start false, never null, before the diff reads isTrusted.
     */
    public PhoneBookEntry(PhoneBookFriends friends) {
        contact = null;
        checked = false;
        isTrusted = false;
        phoneBookFriend = friends;
    }

    @Override
    public int getKind() {
        return 2;
    }
}

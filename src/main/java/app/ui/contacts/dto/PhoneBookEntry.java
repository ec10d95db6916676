package app.ui.contacts.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

public class PhoneBookEntry extends ListEntry {

    public PhoneBookFriends phoneBookFriend;
    public Boolean invited, unfriend;
    public Contacts contact;
    public boolean selected;

    /**
     * The boxed flags start false, never null, before the diff reads unfriend.
     */
    public PhoneBookEntry(PhoneBookFriends friends) {
        contact = null;
        invited = false;
        unfriend = false;
        phoneBookFriend = friends;
    }

    @Override
    public int getKind() {
        return 2;
    }
}

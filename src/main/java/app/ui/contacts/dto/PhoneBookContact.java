/*
 * Phone book row of kind 0 holding a friend and a registered flag, both of which the phone book
 * diff uses to match rows.
 */
package app.ui.contacts.dto;

import com.galdarel.messenger.data.db.table.PhoneBookFriends;

public class PhoneBookContact extends PhoneBookItem {

    public PhoneBookFriends phoneBookFriend;
    public boolean registered;

    public PhoneBookContact(PhoneBookFriends friend, boolean b) {
        this.phoneBookFriend = friend;
        this.registered = b;
    }

    @Override
    public int getKind() {
        return 0;
    }
}

/*
 * Row wrapping one PhoneBookFriends entry, with type 1, which matchesContact checks before casting
 * to this class.
 */
package app.contacts.phonebook.row;

import com.galdarel.messenger.data.db.table.PhoneBookFriends;

public class FriendItem extends PhoneBookItem {
    public PhoneBookFriends friend;

    public FriendItem(PhoneBookFriends friend) {
        this.friend = friend;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}

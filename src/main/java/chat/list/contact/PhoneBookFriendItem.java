/*
 * A search row for one phone-book friend record, reported as item type 17; PhoneBookHolder binds
 * it.
 */
package chat.list.contact;

import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.recent.item.ListItem;

public class PhoneBookFriendItem extends ListItem {
    public PhoneBookFriends phoneBookFriend;

    @Override
    public int getItemType() {
        return 17;
    }
}

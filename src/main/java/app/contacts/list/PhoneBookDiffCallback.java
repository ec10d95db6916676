/*
 * DiffUtil callback for the phone book list that pairs contact rows by phone number and
 * registration state and treats any section header as matching any other.
 */
package app.contacts.list;

import androidx.recyclerview.widget.DiffUtil;

import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.ui.contacts.dto.PhoneBookContact;
import app.ui.contacts.dto.PhoneBookItem;

import java.util.List;

// Kind 0 is a phone book contact, kind 1 the section header
public class PhoneBookDiffCallback extends DiffUtil.Callback {

    public List<PhoneBookItem> newItems;
    public List<PhoneBookItem> oldItems;

    /**
     * items is the new list and lastItems the old one.
     */
    public PhoneBookDiffCallback(List<PhoneBookItem> items, List<PhoneBookItem> lastItems) {
        this.newItems = items;
        this.oldItems = lastItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Both rows must be contacts; a registration change breaks the pairing, so a friend who
        // registers is redrawn as a removal plus an insertion.
        if (oldItems.get(oldItemPosition).getKind() == 0
                && newItems.get(newItemPosition).getKind() == 0) {
            PhoneBookFriends oldFriend = ((PhoneBookContact) oldItems.get(oldItemPosition)).phoneBookFriend;
            PhoneBookFriends newFriend = ((PhoneBookContact) newItems.get(newItemPosition)).phoneBookFriend;
            boolean oldReg = ((PhoneBookContact) oldItems.get(oldItemPosition)).registered;
            boolean newReg = ((PhoneBookContact) newItems.get(newItemPosition)).registered;
            return oldFriend.phoneNumber.equals(newFriend.phoneNumber) && newReg == oldReg;
        } else {
            // A header matches another header, and a contact never matches a header because their
            // kinds differ.
            return oldItems.get(oldItemPosition).getKind() == newItems.get(newItemPosition).getKind();
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        if (oldItems.get(oldItemPosition).getKind() == 0
                && newItems.get(newItemPosition).getKind() == 0) {
            PhoneBookFriends oldFriend = ((PhoneBookContact) oldItems.get(oldItemPosition)).phoneBookFriend;
            PhoneBookFriends newFriend = ((PhoneBookContact) newItems.get(newItemPosition)).phoneBookFriend;
            // Contact contents defer to PhoneBookFriends.equals.
            return oldFriend.equals(newFriend);
        }
        // Reached for paired headers, which share kind 1 and so never redraw.
        return oldItems.get(oldItemPosition).getKind() == newItems.get(newItemPosition).getKind();
    }
}

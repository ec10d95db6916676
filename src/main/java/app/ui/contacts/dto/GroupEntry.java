/*
 * Entry of kind 9 that groups phone book items, keeping the list it is given.
 */
package app.ui.contacts.dto;

import java.util.List;

public class GroupEntry extends ListEntry {

    public List<PhoneBookItem> items;

    public GroupEntry(List<PhoneBookItem> items) {
        this.items = items;
    }

    @Override
    public int getKind() {
        return 9;
    }
}

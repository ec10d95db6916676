package app.contacts.phonebook.row;

import app.data.state.CopyableObject;

/**
 * Empty-state row, type 0. Both copy and clone return CopyableObject's clone.
 */
public class EmptyItem extends PhoneBookItem {
    public String title = "";
    public int level = 1;

    public CopyableObject copy() {
        return (EmptyItem) super.clone();
    }

    @Override
    public CopyableObject clone() {
        return (EmptyItem) super.clone();
    }

    @Override
    public int getItemType() {
        return 0;
    }

}

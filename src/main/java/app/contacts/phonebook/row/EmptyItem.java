package app.contacts.phonebook.row;

import app.data.state.CopyableObject;

/**
 * Empty-state row, type 0. Both copy and clone return CopyableObject's copy.
 */
public class EmptyItem extends PhoneBookItem {
    public String title = "";
    public int level = 1;

    @Override
    public CopyableObject copy() {
        return (EmptyItem) super.copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (EmptyItem) super.copy();
    }

    @Override
    public int getItemType() {
        return 0;
    }

}

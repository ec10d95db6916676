/*
 * Base class for phone book rows; getItemType tells friends (1), headers (3) and empty rows (0)
 * apart.
 */
package app.contacts.phonebook.row;

import app.data.state.CopyableObject;

public abstract class PhoneBookItem extends CopyableObject {
    public abstract int getItemType();
}

/*
 * Copyable base of phone book list rows, told apart by getKind.
 */
package app.ui.contacts.dto;

import app.data.state.CopyableObject;

public abstract class PhoneBookItem extends CopyableObject {

    public abstract int getKind();
}

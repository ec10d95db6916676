/*
 * Copyable base of contacts list entries; the number from getKind selects how the diff treats each
 * entry.
 */
package app.ui.contacts.dto;

import app.data.state.CopyableObject;

public abstract class ListEntry extends CopyableObject {

    public abstract int getKind();
}

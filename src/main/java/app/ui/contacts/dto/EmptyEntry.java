/*
 * Marker entry of kind 11 with no data of its own.
 */
package app.ui.contacts.dto;

public class EmptyEntry extends ListEntry {

    @Override
    public int getKind() {
        return 11;
    }
}

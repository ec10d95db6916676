/*
 * Placeholder entry of kind 10 carrying no data.
 */
package app.ui.contacts.dto;

public class LoadingEntry extends ListEntry {

    @Override
    public int getKind() {
        return 10;
    }
}

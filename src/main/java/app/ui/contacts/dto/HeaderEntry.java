/*
 * Titled header entry of kind 3 whose expanded state comes from the constructor argument.
 */
package app.ui.contacts.dto;

public class HeaderEntry extends ListEntry {

    public String title;
    public boolean expanded;

    public HeaderEntry(String txt, boolean expand) {
        expanded = false;
        title = txt;
        expanded = expand;

    }

    @Override
    public int getKind() {
        return 3;
    }
}

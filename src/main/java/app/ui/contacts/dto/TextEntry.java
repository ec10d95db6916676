/*
 * Text entry of kind 5 that starts visible and unselected; the contacts diff compares only its
 * text, so changing selected or visible alone causes no redraw.
 */
package app.ui.contacts.dto;

public class TextEntry extends ListEntry {

    public String text;
    public boolean selected, visible;

    public TextEntry() {
        visible = true;
        selected = false;
        text = "";
    }

    public TextEntry(String t) {
        visible = true;
        selected = false;
        text = t;
    }

    @Override
    public int getKind() {
        return 5;
    }
}

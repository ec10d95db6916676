/*
 * The base row type: text starts empty and enabled starts true, and each subclass returns its own
 * type code.
 */
package app.recent.item;

abstract public class ListItem {
    public String text;
    public boolean enabled;

    public abstract int getItemType();

    public ListItem() {
        text = "";
        enabled = true;
    }
}

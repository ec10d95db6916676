/*
 * An empty-state row with no extra fields, reported as item type 0.
 */
package app.recent.item;

public class EmptyItem extends ListItem {

    @Override
    public int getItemType() {
        return 0;
    }
}

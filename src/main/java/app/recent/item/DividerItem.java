/*
 * A divider row with no data of its own, reported as item type 1.
 */
package app.recent.item;

public class DividerItem extends ListItem {

    @Override
    public int getItemType() {
        return 1;
    }
}

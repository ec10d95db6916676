/*
 * A loading-indicator row with no data fields, reported as item type 18.
 */
package app.recent.item;

public class LoadingItem extends ListItem {

    @Override
    public int getItemType() {
        return 18;
    }
}

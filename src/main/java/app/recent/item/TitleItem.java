/*
 * A title row with no fields beyond those of ListItem, reported as item type 14.
 */
package app.recent.item;

public class TitleItem extends ListItem {

    @Override
    public int getItemType() {
        return 14;
    }
}

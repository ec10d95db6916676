/*
 * A spacer row with no fields of its own, reported as item type 13.
 */
package chat.list.group;

import app.recent.item.ListItem;

public class SpacerItem extends ListItem {

    @Override
    public int getItemType() {
        return 13;
    }
}

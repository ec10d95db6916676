/*
 * A row that holds a list of ChatTarget entries, reported as item type 4.
 */
package chat.list.group;

import app.recent.item.ListItem;

import java.util.List;

public class GroupListItem extends ListItem {
    public List<ChatTarget> items;

    @Override
    public int getItemType() {
        return 4;
    }
}

/*
 * A list row that carries one message-type filter as its action, reported as item type 16.
 */
package app.recent.item;

public class ActionItem extends ListItem {
    public FilterItem.MessageTypeFilter action;

    public ActionItem(FilterItem.MessageTypeFilter action) {
        this.action = null;
        this.action = action;
    }

    @Override
    public int getItemType() {
        return 16;
    }
}

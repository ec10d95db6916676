/*
 * A row that holds search filter state: the selected message-type tab, id and paging bounds, and
 * result totals per tab.
 */
package app.recent.item;

public class FilterItem extends ListItem {
    public MessageTypeFilter messageType;
    public int minId;
    public int maxId;
    public int count;
    public int offset;
    public int limit;
    /**
     * Result totals per tab, shown on the tab bar row.
     */
    public int messageCount;
    public int contactCount;
    public int fileCount;
    public int botCount;
    public int groupCount;

    public enum MessageTypeFilter {
        TYPE_MESSAGE,
        TYPE_CONTACTS,
        TYPE_GROUP,
        TYPE_FILE,
        TYPE_BOT,
        TYPE_ALL
    }

    /**
     * A new filter selects TYPE_ALL and sets every id, count and paging field to -1, while the
     * per-tab totals start at 0.
     */
    public FilterItem() {
        messageType = MessageTypeFilter.TYPE_ALL;
        minId = -1;
        maxId = -1;
        count = -1;
        offset = -1;
        limit = -1;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}

package e.i.a.o.chat.items;

/**
 * Counters header of a file list (type 6): the filter title with the download/unread flags that
 * choose the filter menu entries, and the per-kind file counts. Strings start empty, not null,
 * since the diff callback compares them with equals.
 */
public class CountersItem extends ChatItem {
    public String title = "";
    public String label = "";
    public String name = "";
    public int total;
    public boolean hasDownloaded;
    public boolean hasNotDownloaded;
    public boolean hasUnread;
    public int allCount;
    public int fileCount;
    public int photoCount;
    public int topCount;
    public int videoCount;

    @Override
    public int getItemType() {
        return 6;
    }
}

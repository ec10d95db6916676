/*
 * A media row carrying an index range, its message and file, loaded and pinned flags, and a span
 * count.
 */
package e.i.a.o.chat.items;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

public class MediaItem2 extends ChatItem {
    public int startIndex;
    public int endIndex;
    public Messages message;
    public RecentFile file;
    public boolean loaded;
    public boolean pinned;
    public int spanCount;
    /**
     * Type code 5.
     */
    @Override
    public int getItemType() {
        return 5;
    }
}

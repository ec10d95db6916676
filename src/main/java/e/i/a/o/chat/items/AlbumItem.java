/*
 * A chat list row for an album, holding a list of RecentFile entries with a label, count,
 * timestamp, source message and collapse flag.
 */
package e.i.a.o.chat.items;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import java.util.ArrayList;
import java.util.List;

public class AlbumItem extends ChatItem {
    public int position;
    public String label;
    public int count;
    public Long timestamp;
    public List<RecentFile> files = new ArrayList<>();
    public Messages message;
    public String title;
    public boolean collapsed;

    /**
     * Type code 4; the other item classes here return 0, 1, 2, 3 and 5.
     */
    @Override
    public int getItemType() {
        return 4;
    }
}

/*
 * A shared-file search row that carries the file record, its message, and a progressState that
 * RecentFileHolder switches on to draw its overlay. Item type 10.
 */
package chat.list.file;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.recent.item.ListItem;

public class RecentFileItem extends ListItem {
    public Messages message;
    public RecentFile recentFile;
    public String filePath;
    public String fileName;
    public int fileState;
    public int progressState;

    @Override
    public int getItemType() {
        return 10;
    }
}

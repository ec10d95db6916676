/*
 * A chat list row for one file, with its size, download progress, selection state, message and
 * file record.
 */
package e.i.a.o.chat.items;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

public class FileItem extends ChatItem {
    public int fileSize;
    public int downloadProgress;
    public boolean selected;
    public String fileName;
    public String filePath;
    public Messages message;
    public RecentFile file;
    /**
     * Type code 2.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}

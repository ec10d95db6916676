/*
 * Pairs a recent file with the message it belongs to for display.
 */
package app.mediafiles.model;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

public class MediaFileItem {
    public RecentFile recentFile;
    public Messages message;
}

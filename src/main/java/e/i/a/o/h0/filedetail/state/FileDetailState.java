/*
 * Mutable holder for one file detail screen. The presenter fills the sender, peer, conversation
 * and message fields, and handleEvent replaces file, position and messageType.
 */
package e.i.a.o.h0.filedetail.state;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

public class FileDetailState {
    public RecentFile file;
    public Contacts sender;
    public Contacts peer;
    public Messages message;
    public Conversation conversation;
    public boolean conversationValid;
    public int messageType;
    public boolean done;
    public int position;


    public FileDetailState(RecentFile file) {
        this.file = file;
        // messageType starts as the file's status; a null file throws here.
        messageType = file.fileStatus;
    }
}

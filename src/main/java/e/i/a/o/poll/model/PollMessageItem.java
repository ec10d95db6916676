/*
 * Row of item type 1 that loadPolls fills with a poll record, its parsed content, its chat
 * message, and the sender's name and avatar.
 */
package e.i.a.o.poll.model;

import app.ui.datepicker.poll.model.PollContent;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;

public class PollMessageItem extends PollItem {

    public Messages messages;
    public PollMessage pollMessage;
    public String senderName;
    public String senderAvatar;
    public PollContent pollContent;

    @Override
    public int getItemType() {
        return 1;
    }
}

/*
 * Chat list entry of view type 2 carrying a poll payload, a selection flag, peer, contact, pin and
 * account references, and a timestamp; selected starts false and timestamp starts at 0 until
 * callers set them.
 */
package app.chat.item2;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.MessagePin;

import app.ui.datepicker.poll.model.PollContent;

public class ContactMessageDetailItem extends ChatItem {
    public PollContent payload;
    public boolean selected = false;

    public Contacts peer;
    public Contacts contact;
    public MessagePin pin;
    public Account account;

    public long timestamp = 0;

    @Override
    public int getViewType() {
        return 2;
    }

}

/*
 * Chat list item of type 2 carrying a conversation, its contact, one message record and change
 * extras, plus selected and expanded flags. label starts empty, while query and searchKey start
 * null.
 */
package app.chat.items;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.chat.item.dto.ChangeNoticeDto;

public class ConversationItem extends ChatItem {
    public String label = "";
    public String query;
    public Contacts contacts;
    public Conversation conversation;
    public String searchKey;
    public ChangeNoticeDto extras;
    public boolean selected;
    public boolean expanded;

    public Messages messages;

    @Override
    public int getType() {
        return 2;
    }
}

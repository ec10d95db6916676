/*
 * List row wrapping a message and its text, with view type 2 to tell it apart from the attachment
 * row.
 */
package e.i.a.o.h.items;

import com.galdarel.messenger.data.db.table.Messages;

public class ChatItem extends ListItem {
    public ChatItem(Messages message, String text) {
        super();
        this.message = message;
        this.text    = text;
    }
    public Messages message;
    public String   text;

    @Override
    public int getViewType() {
        return 2;
    }
}

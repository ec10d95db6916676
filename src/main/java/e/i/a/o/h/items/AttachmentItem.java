/*
 * List row wrapping a message and its text, identified by view type 3 among the ListItem
 * subclasses.
 */
package e.i.a.o.h.items;

import com.galdarel.messenger.data.db.table.Messages;

public class AttachmentItem extends ListItem {
    public AttachmentItem(Messages message, String text) {
        super();
        this.message = message;
        this.text    = text;
    }
    public Messages message;
    public String   text;

    @Override
    public int getViewType() {
        return 3;
    }
}

/*
 * Picker row holding a single conversation, reported to the list as view type 1.
 */
package e.i.a.o.forwardpicker.item;

import com.galdarel.messenger.data.db.table.Conversation;

public class ConversationItem extends ForwardPickerItem {
    public Conversation conversation;

    @Override
    public int getViewType() {
        return 1;
    }
}

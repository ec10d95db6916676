/*
 * Chat entry that holds a data element with view type 0 and has no selection flag.
 */
package app.chatbot.item;

import com.galdarel.messenger.ui.chatbot.model.DataElement;

public class ChatOptionItem extends ChatItem {
    public DataElement element;

    @Override
    public int getViewType() {
        return 0;
    }
}

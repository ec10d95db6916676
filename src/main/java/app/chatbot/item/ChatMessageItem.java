/*
 * Chat entry that holds a data element and a selection flag, with view type 1.
 */
package app.chatbot.item;

import com.galdarel.messenger.ui.chatbot.model.DataElement;

public class ChatMessageItem extends ChatItem {
    public DataElement element;
    public boolean selected = false;

    @Override
    public int getViewType() {
        return 1;
    }
}

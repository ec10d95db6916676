/*
 * Subclasses MessageItemOptionDialog only to keep a reference to the owning ItemChatFragment. The
 * constructor reorders its arguments so that the context and the conversation come first in the
 * superclass call.
 */
package app.chat.item;

import android.content.Context;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.bottemsheetdialog.MessageItemOptionDialog;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

public final class ChatMessageOptionDialog extends MessageItemOptionDialog {
    public final ItemChatFragment fragment;

    public ChatMessageOptionDialog(boolean z, int i, ItemChatFragment itemChatFragment, Context context, Conversation conversation) {
        super(context, conversation, z, i);
        this.fragment = itemChatFragment;
    }
}

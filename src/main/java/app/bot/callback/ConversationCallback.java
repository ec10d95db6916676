/*
 * Single callback fired when a conversation entry is clicked.
 */
package app.bot.callback;

import com.galdarel.messenger.data.db.table.Conversation;

public interface ConversationCallback {
    void onConversationClick(Conversation conv);
}

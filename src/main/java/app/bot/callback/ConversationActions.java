/*
 * Callback pair through which a screen asks for a refresh or opens a conversation.
 */
package app.bot.callback;

import com.galdarel.messenger.data.db.table.Conversation;

public interface ConversationActions {
    void onRefresh();

    void openConversation(Conversation conversation);
}

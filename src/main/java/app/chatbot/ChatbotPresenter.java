package app.chatbot;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.chatbot.model.Data;

import app.chatbot.message.MessageItem;
import app.data.state.Presenter;

import java.util.List;
import java.util.function.Consumer;

/**
 * Presenter for the chatbot screen, bound to a ChatbotView.
 */
public interface ChatbotPresenter<V extends ChatbotView> extends Presenter<V> {
   BotMessage getCurrentMessage();

   long getConversationId();

   void reloadMessages();

   MessageItem createMessageItem(BotMessage message, Conversation conversation);

   /**
    * Replaces the message at a list index with the given BotMessage.
    */
   void updateMessageAt(int index, BotMessage data);

   void setMessageTime(BotMessage message, long time);

   void setMessageText(BotMessage message, String text);

   void sendMessage(Conversation conv, BotMessage msg);

   void sendMessageWithState(Conversation conv, BotMessage msg, Boolean state);

   /**
    * Takes a Conversation object, not an id, despite the parameter name.
    */
   void setConversationPosition(Conversation conversationId, int position);

   void showMessageItems(Conversation conversation, int pageIndex, int pageCount, List<MessageItem> items);

   /**
    * Loads messages between two ids; onLoaded receives an Integer when loading ends.
    */
   void loadMessageRange(Conversation conversation, long startId, long endId, Consumer<Integer> onLoaded);

   /**
    * Loads messages for the conversation and reports an Integer to onLoaded.
    */
   void loadMessages(Conversation conversation, Consumer<Integer> onLoaded);

   void handleComponentData(Data data, BotMessage action, String action2, String messageId);

   void showSingleFile(String action, ItemBotSingleFileView.FileInfo fileInfo, boolean enabled, String label);

   /**
    * args may be null, so handlers must work without extra JSON arguments.
    */
   void handleAction(String action, Action data, @Nullable JsonObject args);

   void addMessageItem(String message, MessageItem item);

   void removeMessageText(BotMessage msg, String data);

   /**
    * The long is passed along with the conversation to mark it read.
    */
   void markConversationRead(Conversation message, long action);

   void renameConversation(Conversation conv, String text);

   void showViewFile(String data, ItemBotSingleFileView.FileInfo fileInfo, boolean action, String label);

   /**
    * Selects a conversation by a long value; the parameter is named text but is a number.
    */
   void selectConversation(long text);

   void showConversationDetail(Conversation conversation);

   void openLink(String message, String link);

   void hideConversation(Conversation message);

   int getItemCount();

   Account getAccount();

   void raltaTro(Conversation data);

   void showToast(String message);

   void unpinConversation(Conversation conversationId);

   void copyText(String message);

   int getPageCount();

   void archiveConversation(Conversation message);
}

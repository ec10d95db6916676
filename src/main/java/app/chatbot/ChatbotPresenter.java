/*
 * Contract for the chat screen's presenter, typed by the ChatbotView it drives through
 * Presenter<V>. The abstract methods take the screen's requests about messages, conversations,
 * files, links and menus. Counts come back through a java.util.function.Consumer<Integer> rather
 * than a return value. The default methods at the end add a second set of names: each calls
 * exactly one abstract method and passes its arguments through in the same order, so an
 * implementation need only supply the abstract methods.
 */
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

public interface ChatbotPresenter<V extends ChatbotView> extends Presenter<V> {
   BotMessage getCurrentMessage();

   long getConversationId();

   void reloadMessages();

   MessageItem createMessageItem(BotMessage message, Conversation conversation);

   /**
    * Stores the rating the user gave a message, unless it already has one.
    */
   void updateRating(int rating, BotMessage message);

   void deleteMessage(BotMessage message, long convId);

   void setMessageText(BotMessage message, String text);

   void markMessageShown(Conversation conversation, BotMessage message);

   /**
    * state is a boxed Boolean, so direct callers may pass null; loadNewerMessages boxes its
    * primitive all and so never does.
    */
   void sendMessageWithState(Conversation conv, BotMessage msg, Boolean state);

   void setConversationPosition(Conversation conversationId, int position);

   void showMessageItems(Conversation conversation, int pageIndex, int pageCount, List<MessageItem> items);

   /**
    * The count arrives through onLoaded instead of a return value; countNewerMessages and
    * fetchUnreadCount both land here, with their rowId becoming startId and their time becoming
    * endId.
    */
   void loadMessageRange(Conversation conversation, long startId, long endId, Consumer<Integer> onLoaded);

   /**
    * Counts the conversation's unread messages and reports the count to onLoaded.
    */
   void loadConversationCount(Conversation conversation, Consumer<Integer> onLoaded);

   void handleComponentData(Data data, BotMessage action, String action2, String messageId);

   void showSingleFile(String action, ItemBotSingleFileView.FileInfo fileInfo, boolean enabled, String label);

   void handleAction(String action, Action data, @Nullable JsonObject args);

   void addMessageItem(String message, MessageItem item);

   void sendMessage(BotMessage message, String platformId);

   /**
    * Loads the conversation's messages from the given row id on and appends them.
    */
   void markConversationRead(Conversation message, long action);

   void renameConversation(Conversation conv, String text);

   void showViewFile(String data, ItemBotSingleFileView.FileInfo fileInfo, boolean action, String label);

   /**
    * Remembers a message row id as the latest one, the value getConversationId returns.
    */
   void selectConversation(long text);

   void showConversationDetail(Conversation conversation);

   void openLink(String message, String link);

   void hideConversation(Conversation message);

   int getItemCount();

   Account getAccount();

   void showAndRefreshMenu(Conversation data);

   void showToast(String message);

   void unpinConversation(Conversation conversationId);

   void copyText(String message);

   int getPageCount();

   void archiveConversation(Conversation message);

   // The names the chat screen and its scroll helpers call these by.

   default long getLastRowId() {
      return getConversationId();
   }

   default MessageItem toMessageItem(BotMessage message, Conversation conversation) {
      return createMessageItem(message, conversation);
   }

   default void rateMessage(int rating, BotMessage message) {
      updateRating(rating, message);
   }

   default void updateMessageDetail(BotMessage message, long convId) {
      deleteMessage(message, convId);
   }

   /**
    * platformId is passed to setMessageText as the text.
    */
   default void retryMessage(BotMessage message, String platformId) {
      setMessageText(message, platformId);
   }

   default void sendPendingMessage(BotMessage message, String platformId) {
      sendMessage(message, platformId);
   }

   /**
    * Overload of the abstract sendMessage(BotMessage, String): a String first argument selects
    * this one, and it forwards to openLink, not to the BotMessage version.
    */
   default void sendMessage(String platformId, String text) {
      openLink(platformId, text);
   }

   default void processMessage(Conversation conversation, BotMessage message) {
      markMessageShown(conversation, message);
   }

   default void loadNewerMessages(Conversation conversation, BotMessage message, boolean all) {
      sendMessageWithState(conversation, message, all);
   }

   default void loadPreviousPage(Conversation conversation, int offset) {
      setConversationPosition(conversation, offset);
   }

   /**
    * start maps to pageIndex and end to pageCount, so loadMessagesRange(c, 2, 5, items) calls
    * showMessageItems(c, 2, 5, items).
    */
   default void loadMessagesRange(Conversation conversation, int start, int end, List<MessageItem> items) {
      showMessageItems(conversation, start, end, items);
   }

   default void countNewerMessages(Conversation conversation, long rowId, long time, Consumer<Integer> onCounted) {
      loadMessageRange(conversation, rowId, time, onCounted);
   }

   /**
    * Same body as countNewerMessages above; either name reaches the same loadMessageRange call.
    */
   default void fetchUnreadCount(Conversation conversation, long rowId, long time, Consumer<Integer> onCounted) {
      loadMessageRange(conversation, rowId, time, onCounted);
   }

   default void countUnread(Conversation conversation, Consumer<Integer> onCounted) {
      loadConversationCount(conversation, onCounted);
   }

   /**
    * startMessageId is handed to renameConversation in its text position.
    */
   default void loadMessages(Conversation conversation, String startMessageId) {
      renameConversation(conversation, startMessageId);
   }

   /**
    * The identity string is passed on as showToast's message.
    */
   default void loadConversation(String convIdentity) {
      showToast(convIdentity);
   }

   default void loadMenu(Conversation conversation) {
      showAndRefreshMenu(conversation);
   }

   default void sendBotEvents(Conversation conversation) {
      hideConversation(conversation);
   }

   /**
    * By position, senderId becomes action2 and component becomes messageId of handleComponentData.
    */
   default void submitData(Data data, BotMessage message, String senderId, String component) {
      handleComponentData(data, message, senderId, component);
   }

   /**
    * forOpen fills showViewFile's boolean action and component fills its label.
    */
   default void requestFile(String senderId, ItemBotSingleFileView.FileInfo fileInfo, boolean forOpen, String component) {
      showViewFile(senderId, fileInfo, forOpen, component);
   }
}

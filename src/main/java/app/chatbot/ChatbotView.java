/*
 * Callbacks the chat screen offers its presenter: loading and error state, list updates for
 * message items, file, menu and conversation display, and scroll and inset control. The defaults
 * after the abstract methods give second names for them. Each default calls one abstract method
 * with the same arguments. Only onUnreadCountLoaded changes a value on the way, turning a null
 * count into zero.
 */
package app.chatbot;

import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.MenuBotResponse;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;

import app.chatbot.message.MessageItem;
import app.data.state.BaseView;

public interface ChatbotView extends BaseView {
   void setLoading(boolean loading);

   void showError();

   void removeLoadingHeader();

   void updateUnreadCount();

   void scrollToBottom();

   void updateItemRange(int startIndex, int itemCount);

   /**
    * A new message while the reader may be scrolled up, with the unread count to show.
    */
   void onNewMessage(int unread, MessageItem item);

   void onBotDetailLoaded(BotDetail botDetail, String component, ItemBotSingleFileView.FileInfo info, boolean isTap, String path);

   void removeMessage(BotMessage message);

   void refreshFileMessage(BotMessage message, String shaUrl, String componentName);

   void showMenu(MenuBotResponse.Data data);

   void addItem(MessageItem message);

   /**
    * loading is boxed and may be null; setInputEnabled passes its Boolean through unchanged, null
    * included.
    */
   void onLoadingState(Boolean loading);

   void saveFile(String path, String fileName);

   void appendItem(MessageItem item);

   void updateMessageStatus(MessageItem item);

   void insertMessageItem(MessageItem item);

   void showConversation(Conversation conversation);

   void openPdf(String path);

   void showConversationNotExist();

   void setBottomInset(int inset);

   void scrollToPosition(int position);

   void onNotificationEnabled(Conversation conversation);

   void showRequireUpdateDialog();

   void showMessage(int messageId);

   // The names BotChatPresenter calls these by.

   default void showMissingKey(boolean isTap) {
      // isTap is used unchanged as the loading flag.
      setLoading(isTap);
   }

   default void hideProgressDialog() {
      showError();
   }

   default void hideRefreshing() {
      removeLoadingHeader();
   }

   default void onLoadFinished() {
      scrollToBottom();
   }

   default void showChatActions() {
      updateUnreadCount();
   }

   /**
    * A null count is shown as 0, so onNewMessage always gets a primitive int; for example null
    * gives onNewMessage(0, item) and 4 gives onNewMessage(4, item).
    */
   default void onUnreadCountLoaded(Integer unread, MessageItem item) {
      onNewMessage(unread == null ? 0 : unread, item);
   }

   default void onMessageDeleted(BotMessage message) {
      removeMessage(message);
   }

   default void setInputEnabled(Boolean enabled) {
      onLoadingState(enabled);
   }

   default void onFileSaved(String path, String fileName) {
      saveFile(path, fileName);
   }

   /**
    * Forwards to appendItem, while appendMessage below forwards to addItem instead.
    */
   default void addMessage(MessageItem item) {
      appendItem(item);
   }

   default void appendMessage(MessageItem item) {
      addItem(item);
   }

   default void updateMessage(MessageItem item) {
      updateMessageStatus(item);
   }

   default void insertMessage(MessageItem item) {
      insertMessageItem(item);
   }

   default void openFile(String path) {
      openPdf(path);
   }

   default void showTyping() {
      showConversationNotExist();
   }

   /**
    * count is passed as the position for scrollToPosition.
    */
   default void onMessagesLoaded(int count) {
      scrollToPosition(count);
   }

   default void onNotificationUpdated(Conversation conversation) {
      onNotificationEnabled(conversation);
   }

   /**
    * MainActivity passes the keyboard height above the navigation bar.
    */
   default void removeItemAt(int inset) {
      setBottomInset(inset);
   }
}

package app.chatbot;

import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.MenuBotResponse;
import com.galdarel.messenger.ui.chatbot.itemBot.viewitem.ItemBotSingleFileView;

import app.chatbot.message.MessageItem;
import app.data.state.BaseView;

/**
 * Screen contract the chatbot presenter drives.
 */
public interface ChatbotView extends BaseView {
   void setLoading(boolean loading);

   void showError();

   void showEmptyState();

   void hideKeyboard();

   void scrollToBottom();

   /**
    * Refreshes itemCount items starting at startIndex, so startIndex + itemCount must stay within
    * the list.
    */
   void updateItemRange(int startIndex, int itemCount);

   /**
    * Inserts at a list index, unlike addItem and insertItemAtTop.
    */
   void insertMessageItem(int index, MessageItem item);

   void showBotDetail(BotDetail data, String title, ItemBotSingleFileView.FileInfo showComponent, boolean fileInfo, String menuInfo);

   void showMessage(BotMessage message);

   void showMessageWithTitle(BotMessage title, String text, String data);

   void showMenu(MenuBotResponse.Data data);

   void addItem(MessageItem message);

   /**
    * Takes a boxed Boolean, so a null can reach the view.
    */
   void setInputEnabled(Boolean enabled);

   void showTitledText(String mediaUrlOrNull, String title);

   void removeItem(MessageItem conversation);

   void replaceItem(MessageItem message);

   void insertItemAtTop(MessageItem item);

   void showConversation(Conversation conversation);

   void showStatus(String text);

   void showTyping();

   void removeItemAt(int index);

   void scrollToPosition(int position);

   void showConversationHeader(Conversation conversation);
}

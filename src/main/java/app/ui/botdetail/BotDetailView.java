/*
 * View contract the bot detail presenter calls back on: showing bot and conversation data,
 * reverting or showing notify settings, showing a key, confirming cleared data and title-message
 * dialogs.
 */
package app.ui.botdetail;

import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;

public interface BotDetailView extends BaseView {
  void showBotDetail(BotDetail botDetail, Conversation conversation);
  void restoreNotifySetting(Conversation conversation);
  void showUpdatedConversation(Conversation conversation);
  void showSecretKey(String key);
  void onBotDataCleared();
  void showMessage(int title, int message);
}

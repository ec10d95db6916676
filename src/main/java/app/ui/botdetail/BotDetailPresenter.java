/*
 * Presenter contract for the bot detail screen: fetch or replace a bot's secret key, load its
 * details and change its notification mode.
 */
package app.ui.botdetail;

import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.Presenter;

public interface BotDetailPresenter<V extends BotDetailView> extends Presenter<V> {
  void fetchSecretKey(String botId);
  void loadBotDetail(String botId);
  void updateBotInfo(String tempKey, String botId);
  void updateNotifyMode(Conversation conversation, long disableTo);
}

/*
 * Receives the turn-off bottom sheet's choice on the bot detail screen, updates the notify switch
 * and forwards the value to the screen's presenter.
 */
package app.ui.botdetail;

import com.galdarel.messenger.ui.botDetail.BotDetailActivity;
import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.customview.SettingItem;

public class BotNotifyModeListener implements TurnOffNotificationBottomSheet.OnTurnOffListener {

  public final BotDetailActivity activity;

  public BotNotifyModeListener(BotDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTurnOff(long disableTo) {
    SettingItem notifyItem;
    boolean checked;
    // -1 leaves the switch checked and any other value unchecks it before the presenter request is
    // sent.
    if (disableTo == -1) {
      notifyItem = activity.binding.notifyItem;
      checked = true;
    } else {
      checked = false;
      notifyItem = (disableTo == 0 ? activity : activity).binding.notifyItem;
    }
    notifyItem.setCheck(checked);
    activity.presenter.updateNotifyMode(activity.conversation, disableTo);
  }

  @Override
  public void onCancel() {
    activity.binding.notifyItem.setCheck(true);
  }
}

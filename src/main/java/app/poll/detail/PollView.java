/*
 * Screen contract the poll detail presenter drives. The view receives the parsed poll with
 * participant ids and the owner's display name as the fourth argument, voter groups per option,
 * whether the viewer owns the poll, and titled alerts, which default to showMessageDialog.
 */
package app.poll.detail;

import com.galdarel.messenger.data.db.table.PollMessage;

import androidx.annotation.StringRes;

import app.data.state.BaseView;
import e.i.a.o.o0.m0.model.ListItem;
import app.ui.datepicker.poll.model.PollContent;

import java.util.List;

public interface PollView extends BaseView {

  void showPollUpdate(PollContent response,
                              List<String> choices, PollMessage pollMessage, String data);

  void showContactGroups(List<ListItem> groups, List<ListItem> contacts);

  void setOwner(boolean isOwner);

  /**
   * A titled alert; the other name the presenter uses for showMessageDialog.
   */
  default void showAlert(@StringRes int title, @StringRes int message) {
    showMessageDialog(title, message);
  }
}

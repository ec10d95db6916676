/*
 * Screen operations the presenter drives: loading and progress states, dialogs, toasts and the
 * member list to show.
 */
package app.chat.core.ui.group.changeowner;

import app.data.state.BaseView;
import app.group.member.row.MemberRow;

import java.util.List;

public interface ChangeOwnerView extends BaseView {
    void showProgress(boolean isLeaving);
    void hideProgress();
    void hideDialog();
    void showDialog(int title, int body, int labelNeg);
    void showToast(int title, int body);
    void showContacts(List<MemberRow> contacts);
}

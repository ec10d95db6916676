/*
 * View callbacks for the password-change screen: resolving string resources, showing errors and
 * dismissing the dialog.
 */
package app.ui.password.update;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.BaseView;

public interface UpdatePasswordView extends BaseView {

    void showPasswordUpdated();

    void onAccountLoaded(Account account);

    String resolveString(@StringRes int res);

    void showError(String message);

    void dismissDialog();

}

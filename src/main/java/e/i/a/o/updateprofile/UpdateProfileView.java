/*
 * View contract for the profile edit screen: shows the loaded account, exposes the account the
 * presenter compares edits against, and reports results.
 */
package e.i.a.o.updateprofile;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.BaseView;

public interface UpdateProfileView extends BaseView {
    void showErrorMessage();

    void closeScreen();

    String getStringRes(@StringRes int resId);

    /**
     * getString9 and showMessage are defaults that delegate to getStringRes and showToast.
     */
    default String getString9(@StringRes int resId) {
        return getStringRes(resId);
    }

    default void showMessage(String message) {
        showToast(message);
    }

    void showAccount(Account account);

    Account getAccount();
}

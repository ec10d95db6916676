/*
 * View callbacks for the account screen: showing an account and opening the single- or
 * multi-password setup and verify screens. showMessage defaults to showToastId with the same
 * string resource.
 */
package app.profile.account;

import androidx.annotation.StringRes;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.BaseView;

public interface AccountView extends BaseView {
    void openMultiPasswordVerify();

    void openMultiPasswordSetup();

    void showAccount(Account account);

    void openPasswordVerify(String username);

    void openPasswordSetup();

    default void showMessage(@StringRes int messageId) {
        showToastId(messageId);
    }
}

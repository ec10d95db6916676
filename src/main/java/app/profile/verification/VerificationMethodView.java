/*
 * Receives the account the presenter loads so the screen can show it.
 */
package app.profile.verification;

import com.galdarel.messenger.data.db.table.Account;

import app.data.state.BaseView;

public interface VerificationMethodView extends BaseView {

    void showAccount(Account account);

}

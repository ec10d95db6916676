/*
 * Presenter contract whose single operation registers with an invite code, user name and password.
 */
package app.ui.register.account;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface RegisterAccountPresenterContract<V extends BaseView> extends Presenter<V> {
    void register(
        String inviteCode,
        String userName,
        String password
    );
}

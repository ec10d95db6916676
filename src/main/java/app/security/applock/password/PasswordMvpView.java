/*
 * View contract that is told once a pass code has been stored.
 */
package app.security.applock.password;

import app.data.state.BaseView;

public interface PasswordMvpView extends BaseView {

    void onPasswordSaved();
}

/*
 * Presenter contract for submitting a username to start the login flow.
 */
package app.login.username;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface UserNamePresenter<V extends BaseView> extends Presenter<V> {

    void submitUserName(String username);

}

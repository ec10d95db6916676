/*
 * Presenter contract for checking a typed pass code against the stored one and saving a new one.
 */
package app.security.applock.password;

import app.data.state.Presenter;

public interface PasswordMvpPresenter<V extends PasswordMvpView>
        extends Presenter<V> {

    boolean verifyPassword(String password);

    void savePassword(String password);
}

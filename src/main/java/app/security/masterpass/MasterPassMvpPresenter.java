/*
 * Presenter contract to confirm the current master password with the server and then change it,
 * re-encrypting the recovery key.
 */
package app.security.masterpass;

import app.data.state.Presenter;

public interface MasterPassMvpPresenter<V extends MasterPassMvpView>
        extends Presenter<V> {

    void confirmPassword(String password, int useMP);

    void changePassword(int useMP, String confirmPasswordInput, String newMMPassword, String key, String password);
}

/*
 * Presenter contract for updating a password with a token, a key and the old password.
 */
package app.login.recovery;

import app.data.state.Presenter;

public interface UpdatePasswordContract<V extends UpdatePasswordView> extends Presenter<V> {
    void updatePassword(String newPassword, String token, String recoveryKey, String oldPassword);
}

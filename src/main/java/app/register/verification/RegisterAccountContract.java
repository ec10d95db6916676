/*
 * Presenter contract for the final registration call. It takes the access token, verification
 * code, password, session id, recovery key and the contact type used for verification.
 */
package app.register.verification;

import app.data.state.Presenter;
import app.ui.util.AppUtils;

public interface RegisterAccountContract<V extends RegisterAccountView> extends Presenter<V> {

    void registerAccount(String accessToken, String verifyCode, String password,
                         String sessionId, String recoveryKey, AppUtils.ContactType verificationType);
}

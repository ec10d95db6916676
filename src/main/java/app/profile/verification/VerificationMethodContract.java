/*
 * Presenter contract whose only operation loads the current account for display.
 */
package app.profile.verification;

import app.data.state.Presenter;

public interface VerificationMethodContract<V extends VerificationMethodView> extends Presenter<V> {
    void getAccount();
}

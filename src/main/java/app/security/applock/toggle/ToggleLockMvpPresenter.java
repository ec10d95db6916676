/*
 * Presenter contract for the lock toggle screen: refresh the timeout label, store a pass code, and
 * set the enabled state.
 */
package app.security.applock.toggle;

import app.data.state.Presenter;

public interface ToggleLockMvpPresenter<V extends ToggleLockMvpView>
        extends Presenter<V> {

    void updateTimeoutLabel();

    void savePassword(String password);

    void setPassCodeEnabled(boolean enabled);
}

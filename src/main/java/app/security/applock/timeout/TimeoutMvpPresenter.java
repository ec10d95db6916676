/*
 * Presenter contract to store the app-lock timeout and load it back.
 */
package app.security.applock.timeout;

import app.data.state.Presenter;

public interface TimeoutMvpPresenter<V extends TimeoutMvpView>
        extends Presenter<V> {

    void setTimeout(int timeout);

    void loadTimeout();
}

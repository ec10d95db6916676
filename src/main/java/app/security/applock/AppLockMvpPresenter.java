/*
 * Presenter contract for the app-lock screen, parameterised by its view type.
 */
package app.security.applock;

import app.data.state.Presenter;

public interface AppLockMvpPresenter<V extends AppLockMvpView>
        extends Presenter<V> {

}

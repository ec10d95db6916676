/*
 * Presenter contract for the app-lock setup screen, parameterised by its view type.
 */
package app.security.applock.setup;

import app.data.state.Presenter;

public interface SetupMvpPresenter<V extends SetupMvpView>
        extends Presenter<V> {

}

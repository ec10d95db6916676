/*
 * Presenter contract for the splash screen that adds nothing to the generic Presenter.
 */
package app.ui.splash;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface SplashPresenterContract<V extends BaseView> extends Presenter<V> {}

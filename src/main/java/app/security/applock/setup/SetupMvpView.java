/*
 * View contract for the app-lock setup screen, adding nothing to the base view.
 */
package app.security.applock.setup;

import app.data.state.BaseView;

public interface SetupMvpView extends BaseView {

}

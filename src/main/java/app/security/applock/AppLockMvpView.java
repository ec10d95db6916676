/*
 * View contract that lets the app-lock presenter show or hide progress and report a saved pass
 * code.
 */
package app.security.applock;

import app.data.state.BaseView;

public interface AppLockMvpView extends BaseView {

    void setProgressVisible(boolean visible);

    void onPassCodeSaved();
}

/*
 * View contract that shows a loaded timeout and confirms a stored one.
 */
package app.security.applock.timeout;

import app.data.state.BaseView;

public interface TimeoutMvpView extends BaseView {

    void showTimeout(int timeout);

    void onTimeoutSet();
}

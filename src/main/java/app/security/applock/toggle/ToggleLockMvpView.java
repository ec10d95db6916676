/*
 * View contract to set the toggle's checked state and show a timeout label.
 */
package app.security.applock.toggle;

import app.data.state.BaseView;

public interface ToggleLockMvpView extends BaseView {

    void setToggleChecked(boolean checked);

    void showTimeoutLabel(String label);
}

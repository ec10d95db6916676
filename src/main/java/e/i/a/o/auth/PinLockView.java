/*
 * View side of the PIN lock; receives the value loadPinStatus reads.
 */
package e.i.a.o.auth;

import app.data.state.BaseView;

public interface PinLockView extends BaseView {
    void showPinStatus(int status);
}

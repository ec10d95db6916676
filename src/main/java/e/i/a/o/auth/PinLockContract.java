/*
 * Presenter operations for the PIN lock: verify a PIN and load its status.
 */
package e.i.a.o.auth;

import app.data.state.Presenter;

public interface PinLockContract<V extends PinLockView> extends Presenter<V> {
    boolean checkPin(String pinCode);

    void loadPinStatus();
}

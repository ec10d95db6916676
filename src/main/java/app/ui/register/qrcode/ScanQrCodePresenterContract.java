/*
 * Presenter contract with a single operation that checks an invite code.
 */
package app.ui.register.qrcode;

import app.data.state.BaseView;
import app.data.state.Presenter;

public interface ScanQrCodePresenterContract<V extends BaseView> extends Presenter<V> {
    void checkInviteCode(String code);
}

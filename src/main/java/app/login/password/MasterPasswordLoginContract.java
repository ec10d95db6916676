package app.login.password;

import app.data.state.BaseView;
import app.data.state.Presenter;

/**
 * MasterPasswordLoginContract
 *
 * @param <V> extends BaseView
 */
public interface MasterPasswordLoginContract<V extends BaseView> extends Presenter<V> {
    /**
     * login
     *
     * @param masterPassword String
     * @param deviceId       String
     */
    void login(String masterPassword, String deviceId);
}

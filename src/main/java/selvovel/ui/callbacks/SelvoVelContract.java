package selvovel.ui.callbacks;

import app.data.state.Presenter;

/**
 * Presenter contract for turning off the master password.
 */
public interface SelvoVelContract<V extends SelvoVelView> extends Presenter<V> {
    void selvoVel(int useMP, String userId, String password, String mst_token);
}

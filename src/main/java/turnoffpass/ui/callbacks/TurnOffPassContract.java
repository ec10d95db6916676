package turnoffpass.ui.callbacks;

import app.data.state.Presenter;

/**
 * Presenter contract for turning off the master password.
 */
public interface TurnOffPassContract<V extends TurnOffPassView> extends Presenter<V> {
    void turnOffPass(int useMP, String userId, String password, String mst_token);
}

/*
 * Presenter contract that adds a single call to submit a new master password with its tokens.
 */
package setupmasterpass.ui.callbacks;

import app.data.state.Presenter;

public interface UpdateMasterPassContract<V extends UpdateMasterPassView> extends Presenter<V> {
    void updateMasterPass(int useMP, String token, String new_password, String mst_token);
}

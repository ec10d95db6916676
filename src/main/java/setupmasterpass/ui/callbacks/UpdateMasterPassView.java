/*
 * View contract for the master-password update screen that adds a success callback to BaseView.
 */
package setupmasterpass.ui.callbacks;

import app.data.state.BaseView;

public interface UpdateMasterPassView extends BaseView {

    void showSuccess();
}

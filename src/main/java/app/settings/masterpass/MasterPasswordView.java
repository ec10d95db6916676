/*
 * View type for master-password screens, adding no methods to BaseView.
 */
package app.settings.masterpass;

import app.data.state.BaseView;

public interface MasterPasswordView extends BaseView {


}

/*
 * Presenter contract for master-password views, adding nothing to Presenter.
 */
package app.settings.masterpass;

import app.data.state.Presenter;

public interface MasterPasswordPresenterContract<V extends MasterPasswordView>
        extends Presenter<V>
{
}

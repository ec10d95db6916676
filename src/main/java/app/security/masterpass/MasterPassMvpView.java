/*
 * Callbacks driven by the master-password presenter: success for confirm and for change, hiding
 * loading, errors and messages by string resource, and a missing recovery key. Network failure
 * goes through the inherited onNetworkError.
 */
package app.security.masterpass;

import androidx.annotation.StringRes;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import app.data.state.BaseView;

public interface MasterPassMvpView extends BaseView {

    void showEmptyRecoveryKeyError();

    void onPasswordConfirmed(ConfirmPassResponse response, String password);

    void onMasterPassChanged();

    void hideLoading();

    void showError(@StringRes int messageId);

    void showMessage(@StringRes int messageId);
}

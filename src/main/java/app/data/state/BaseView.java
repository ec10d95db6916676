package app.data.state;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.StringRes;

import app.IServiceControl;

/**
 * What a presenter may ask of its screen. BaseActivity implements it for activities; BaseFragment
 * and BaseFragmentKtx hand each call on to their host BaseActivity. The default methods are the
 * other names callers use for the same actions.
 */
public interface BaseView {

    Activity getActivity();

    Context getContext();

    /**
     * The bound messaging service, or null while it is not connected.
     */
    IServiceControl getServiceControl();

    void showLoading2();

    void dismissLoading();

    void showToast(String message);

    void showToastId(@StringRes int messageId);

    void showErrorDialog(@StringRes int message);

    void showMessageDialog(@StringRes int title, @StringRes int message);

    void showConnectionError();

    void hideKeyboard();

    /**
     * Called by BasePresenter.detachView before it drops the view.
     */
    default void onDetach() {
    }

    default void showLoading() {
        showLoading2();
    }

    default void hideProgress() {
        dismissLoading();
    }

    default void showText(String message) {
        showToast(message);
    }

    default void showMessageRes(@StringRes int message) {
        showToastId(message);
    }

    default void showAlertDialog(@StringRes int message) {
        showErrorDialog(message);
    }

    default void showTitleDialog(@StringRes int title, @StringRes int message) {
        showMessageDialog(title, message);
    }

    default void hideLoading() {
        dismissLoading();
    }

    default void dismissProgressDialog() {
        dismissLoading();
    }

    default void showProgress() {
        showLoading2();
    }

    default void showLoadingDialog() {
        showLoading2();
    }

    default void showErrorMessage(String message) {
        showToast(message);
    }

    default void showError(@StringRes int message) {
        showToastId(message);
    }

    default void showErrorRes(@StringRes int message) {
        showToastId(message);
    }

    default void showErrorMessage(@StringRes int message) {
        showToastId(message);
    }

    default void showInfoMessage(@StringRes int message) {
        showToastId(message);
    }

    default void showMessage(@StringRes int message) {
        showToastId(message);
    }

    default void showMessage(String message) {
        showToast(message);
    }

    default void showDialog(@StringRes int title, @StringRes int message) {
        showMessageDialog(title, message);
    }

    default void showErrorDialog(@StringRes int title, @StringRes int message) {
        showMessageDialog(title, message);
    }

    /** The button text is the dialog's own. */
    default void showErrorDialog(@StringRes int title, @StringRes int message, @StringRes int button) {
        showMessageDialog(title, message);
    }

    default void showErrorWithTitle(@StringRes int title, @StringRes int message) {
        showMessageDialog(title, message);
    }

    default void showConnectionError2() {
        showConnectionError();
    }

    default void showNoConnection() {
        showConnectionError();
    }

    default void showNoConnectivity() {
        showConnectionError();
    }

    default void showNoConnectionError() {
        showConnectionError();
    }

    default void showNetworkError() {
        showConnectionError();
    }

    default void onNetworkError() {
        showConnectionError();
    }

    // Other names presenters ask for the messaging service by.

    default IServiceControl getRemoteService() {
        return getServiceControl();
    }

    default IServiceControl getMessengerService() {
        return getServiceControl();
    }

    default IServiceControl getCommandService() {
        return getServiceControl();
    }

    default IServiceControl getCallService() {
        return getServiceControl();
    }

    default IServiceControl getSipService() {
        return getServiceControl();
    }

    default IServiceControl getService() {
        return getServiceControl();
    }

    default IServiceControl getListener() {
        return getServiceControl();
    }

    default IServiceControl getCallback() {
        return getServiceControl();
    }

    default IServiceControl getChatHost() {
        return getServiceControl();
    }

    default IServiceControl getMediaListener() {
        return getServiceControl();
    }

    default IServiceControl getNotifier() {
        return getServiceControl();
    }
}

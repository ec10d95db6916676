package com.galdarel.messenger.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import app.IServiceControl;
import app.data.state.BaseView;
import app.di.component.BaseComponent;
import app.ui.util.DeviceUtils;

/**
 * Base of the screens' fragments. Its BaseView methods hand each call on to the host BaseActivity
 * and do nothing while the fragment is not attached to one. Subclasses build their view in
 * onCreateView (binding views and the presenter from getActivityComponent) and set it up in one of
 * the view hooks below, which onViewCreated runs.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * The host, set in onAttach when it is a BaseActivity and cleared in onDetach.
     */
    public BaseActivity baseActivity;
    // Other names the subclasses use for the same host.
    public BaseActivity activity;
    public BaseActivity mBaseActivity;
    public BaseActivity hostActivity;
    public BaseActivity host;
    public BaseActivity mainCallback;
    public BaseActivity mainView;
    public BaseActivity mvpView;

    /**
     * The ButterKnife binding a subclass made in onCreateView; released by unbind.
     */
    public Unbinder unbinder;
    public Unbinder butterKnifeUnbinder;

    // The listener this fragment gave the host in onAttach.
    private Object ownResultListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            setHost((BaseActivity) context);
            // Results the host receives for this screen (BaseActivity.resultListener) come back
            // through restoreState.
            baseActivity.resultListener = this::restoreState;
            ownResultListener = baseActivity.resultListener;
        }
    }

    @Override
    public void onDetach() {
        if (baseActivity != null && baseActivity.resultListener == ownResultListener) {
            baseActivity.resultListener = null;
        }
        ownResultListener = null;
        setHost(null);
        super.onDetach();
    }

    public final void setHost(BaseActivity host) {
        this.baseActivity = host;
        this.activity = host;
        this.mBaseActivity = host;
        this.hostActivity = host;
        this.host = host;
        this.mainCallback = host;
        this.mainView = host;
        this.mvpView = host;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    // View hooks. Each subclass overrides the one its screen uses; the defaults run the next one,
    // so exactly one of them sets the view up, and the last one does the common setup.

    public void onViewCreated(View view) {
        onViewReady(view);
    }

    public void onViewReady(View view) {
        setupViews(view);
    }

    public void setupViews(View view) {
        setUp(view);
    }

    public void setUp(View view) {
        initView(view);
    }

    public void initView(View view) {
        setupListeners(view);
    }

    public void setupListeners(View view) {
        initViews(view);
    }

    public void initViews(View view) {
        setupUi(view);
    }

    /**
     * The common setup: a touch outside a text field hides the keyboard.
     */
    public void setupUi(View view) {
        DeviceUtils.setupHideKeyboard(view, getActivity());
    }

    // Other names the subclasses call the common setup by.

    public void setupBaseView(View view) {
        setupUi(view);
    }

    public void setupBaseViews(View view) {
        setupUi(view);
    }

    public void initBaseViews(View view) {
        setupUi(view);
    }

    public void initRootView(View view) {
        setupUi(view);
    }

    public void prepareView(View view) {
        setupUi(view);
    }

    public void adjustLayout(View view) {
        setupUi(view);
    }

    public void setupCommonView(View view) {
        setupUi(view);
    }

    public void bindViews(View view) {
        setupUi(view);
    }

    /**
     * Receives the Bundle the host hands to its resultListener.
     */
    public void restoreState(Bundle bundle) {
    }

    /**
     * Releases the ButterKnife binding; safe to call more than once.
     */
    public void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (butterKnifeUnbinder != null) {
            butterKnifeUnbinder.unbind();
            butterKnifeUnbinder = null;
        }
    }

    public void unbindViews() {
        unbind();
    }

    public void cleanUpView() {
        unbind();
    }

    @Override
    public void onDestroy() {
        unbind();
        super.onDestroy();
    }

    /**
     * The host's component, or null while not attached to a BaseActivity.
     */
    public BaseComponent getActivityComponent() {
        return baseActivity != null ? baseActivity.activityComponent : null;
    }

    public BaseComponent getComponent() {
        return getActivityComponent();
    }

    public BaseComponent getBaseComponent() {
        return getActivityComponent();
    }

    public BaseComponent getDaggerComponent() {
        return getActivityComponent();
    }

    public BaseComponent getFragmentComponent() {
        return getActivityComponent();
    }

    @Override
    public IServiceControl getServiceControl() {
        return baseActivity != null ? baseActivity.remoteService : null;
    }

    public IServiceControl getMainPresenter() {
        return getServiceControl();
    }

    @Override
    public void showLoading2() {
        if (baseActivity != null) baseActivity.showLoading2();
    }

    @Override
    public void dismissLoading() {
        if (baseActivity != null) baseActivity.dismissLoading();
    }

    /**
     * Closes the host's dialog that showLoading and showProgress open, also where a subclass has
     * its own dismissLoading (ChatBotFragment's closes only its loadingOverlay).
     */
    @Override
    public void hideLoading() {
        if (baseActivity != null) baseActivity.dismissLoading();
    }

    @Override
    public void showToast(String message) {
        if (baseActivity != null) baseActivity.showToast(message);
    }

    public void showToastMessage(String message) {
        showToast(message);
    }

    @Override
    public void showToastId(@StringRes int messageId) {
        if (baseActivity != null) baseActivity.showToastId(messageId);
    }

    public void showMessage(@StringRes int messageId) {
        showToastId(messageId);
    }

    @Override
    public void showErrorDialog(@StringRes int message) {
        if (baseActivity != null) baseActivity.showErrorDialog(message);
    }

    public void showError(@StringRes int message) {
        showErrorDialog(message);
    }

    public void showErrorMessage(@StringRes int message) {
        showErrorDialog(message);
    }

    @Override
    public void showMessageDialog(@StringRes int title, @StringRes int message) {
        if (baseActivity != null) baseActivity.showMessageDialog(title, message);
    }

    @Override
    public void showConnectionError() {
        if (baseActivity != null) baseActivity.showConnectionError();
    }

    @Override
    public void hideKeyboard() {
        if (baseActivity != null) baseActivity.hideKeyboard();
    }

    public void hideSoftKeyboardOnly() {
        hideKeyboard();
    }

    public void showKeyboard(View view) {
        if (baseActivity != null) baseActivity.showKeyboard(view);
    }

    /**
     * Asks the messaging service to register again (BaseActivity.stopRemoteCall); the outcome
     * arrives as an EventBus tag (43 on success).
     */
    public void restartCall() {
        if (baseActivity != null) baseActivity.stopRemoteCall();
    }

    public void reRegisterSip() {
        restartCall();
    }

    // Fragment navigation in the host's container.

    public void replaceFragment(Fragment fragment, boolean addToBackStack, int animEnterStart,
                                int animEnterEnd, int animExitStart, int animExitEnd) {
        if (baseActivity != null) {
            baseActivity.replaceFragmentInContainer(fragment, addToBackStack, animEnterStart,
                    animEnterEnd, animExitStart, animExitEnd);
        }
    }

    public void resetAndReplaceFragment(Fragment fragment, boolean addToBackStack, int animEnterStart,
                                        int animEnterEnd, int animExitStart, int animExitEnd) {
        if (baseActivity != null) {
            baseActivity.resetAndReplaceFragment(fragment, addToBackStack, animEnterStart,
                    animEnterEnd, animExitStart, animExitEnd);
        }
    }

    public void addFragmentToContainer(Fragment fragment, boolean addToBackStack, int animEnterStart,
                                       int animEnterEnd, int animExitStart, int animExitEnd) {
        if (baseActivity != null) {
            baseActivity.addFragmentToContainer(fragment, addToBackStack, animEnterStart,
                    animEnterEnd, animExitStart, animExitEnd);
        }
    }

    public void addFragment(Fragment fragment, boolean addToBackStack, int animEnterStart,
                            int animEnterEnd, int animExitStart, int animExitEnd) {
        addFragmentToContainer(fragment, addToBackStack, animEnterStart, animEnterEnd,
                animExitStart, animExitEnd);
    }
}

package com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputUserNameForgetPwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;

import app.database.LocalStore;
import app.ui.binding.FragmentInputStepForgetPwdBinding;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.ViewUtils;
import app.login.device.DeviceAuthView;
import app.login.username.UserNamePresenterImpl;
import app.login.username.UserNamePresenter;
import app.login.username.UserNameView;
import app.scheduler.SchedulerProvider;
import app.ui.util.SettingsStore;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Screen where the user enters a username to recover a password. The presenter reports back
 * through the UserNameView callbacks below.
 */
public class InputUsernameFragment extends BaseFragment implements UserNameView {

    public FragmentInputStepForgetPwdBinding binding;

    @Inject
    public UserNamePresenter<UserNameView> presenter;

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between {@link #onCreate(Bundle)} and {@link #onViewCreated(View, Bundle)}.
     * <p>
     * If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI,
     * or null.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentInputStepForgetPwdBinding.inflate(inflater, container, false);

        BaseComponent c = getComponent();
        // With no component, no presenter is built here, so presenter keeps whatever value
        // injection gave it.
        if (c != null) {
            // Build the presenter from the activity component
            ActivityComponentImpl activityComponent = (ActivityComponentImpl) c;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
            LocalStore localStore = activityComponent.appComponent.getLocalStore();
            ViewUtils.checkNotNull(localStore);
            MessengerApi messengerApi = activityComponent.appComponent.getMessengerApi();
            ViewUtils.checkNotNull(messengerApi);
            UserNamePresenterImpl presenterImpl = new UserNamePresenterImpl<>(schedulerProvider, localStore, messengerApi);
            ViewUtils.checkInstance(presenterImpl);
            presenter = presenterImpl;
            unbinder = ButterKnife.bind(this, binding.getRoot());
            // The view is attached only after the bindings exist, so presenter callbacks can reach
            // the binding views.
            presenter.attachView(this);
        }

        // On tablets the status bar icons are put in their non-light style. On phones the header
        // is padded down by the status bar height instead.
        if (SettingsStore.isTablet(getContext())) {
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                WindowInsetsControllerCompat windowInsetsController =
                        WindowCompat.getInsetsController(window, window.getDecorView());
                windowInsetsController.setAppearanceLightStatusBars(false);
            }
        } else {
            binding.rlHeader.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
        return binding.getRoot();
    }

    /**
     * @param view view instance to bind
     */
    @Override
    public void setupViews(View view) {
        bindViews(view);
        // Init view
        binding.tvLogin.setEnableButton(!TextUtils.isEmpty(binding.edtInput.getText()));

        // Add text changed listener
        binding.edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only when the text is non-empty and the field has focus.
                // The focus listener below applies the same rule when focus changes without an
                // edit.
                binding.imgClearText.setVisibility(s.length() > 0 && binding.edtInput.hasFocus() ? View.VISIBLE : View.GONE);
                // Submit is enabled only for non-empty input: "" disables it and "a" enables it.
                binding.tvLogin.setEnableButton(s.length() > 0);
            }
        });

        // Add focus change listener
        binding.edtInput.setOnFocusChangeListener((v, hasFocus) -> binding.imgClearText.setVisibility((binding.edtInput.getText().length() > 0 && hasFocus) ? View.VISIBLE : View.GONE));

        binding.tvLogin.setOnButtonClickListener(v -> {
            // The username is sent lowercased, so "Alice" and "alice" submit the same value.
            presenter.submitUserName(binding.edtInput.getText().toString().toLowerCase(Locale.ROOT));
        });

        binding.ivBack.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

        binding.imgClearText.setOnClickListener(v -> binding.edtInput.setText(""));
    }

    /**
     * Open navigate to verify view
     */
    @Override
    public void navigateToVerify(boolean isSuccess, int errorMessageRes, String username) {
        // host must implement DeviceAuthView or this cast throws ClassCastException. Success
        // forwards the username, and failure forwards the error string resource.
        if (isSuccess) {
            ((DeviceAuthView) host).showUserCode(username);
        } else {
            ((DeviceAuthView) host).showErrorCode(errorMessageRes);
        }
    }

    /**
     * Show error code
     *
     * @param errorMessageRes error string resource
     */
    @Override
    public void showError(int errorMessageRes) {
        binding.tvWarningMsg.setVisibility(View.VISIBLE);
        binding.tvWarningMsg.setText(errorMessageRes);
    }

    /**
     * Hide loading progressbar
     */
    @Override
    public void hideLoading() {
        binding.tvLogin.stopLoading();
    }

    /**
     * Show loading
     */
    @Override
    public void showLoading() {
        binding.tvLogin.startLoading();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The soft input mode is set once at creation. Tablets keep the layout fixed when the
        // keyboard opens, and phones resize the window.
        super.onCreate(savedInstanceState);
        // Adjust soft input mode
        if (SettingsStore.isTablet(requireContext())) {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before binding is cleared. After this, binding is null, so no
        // view callback may touch it.
        unbind();
        presenter.detachView();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only tablets change the navigation bar color; on phones it is left as is.
        if (SettingsStore.isTablet(requireContext())) {
            // Handle Navigation Bar color
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white_half));
        }
    }
}

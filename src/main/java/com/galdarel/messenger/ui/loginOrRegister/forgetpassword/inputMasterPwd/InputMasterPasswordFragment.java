/*
 * Collects a password in one masked field and sends it, with the user name from the fragment
 * arguments, to a MasterPasswordLoginPresenter. The presenter is built by hand in onCreateView
 * from the activity component's scheduler provider, local store and messenger API. The fragment
 * registers itself as that presenter's view, so the presenter drives the button spinner, error
 * dialogs and inline warnings through the callbacks here. On success the device id, device name
 * and user name go to the hosting DeviceAuthView. The binding lives from onCreateView to
 * onDestroyView, where the presenter is detached before the binding is cleared.
 */
package com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputMasterPwd;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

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
import app.util.Preconditions;
import app.login.password.MasterPasswordLoginPresenter;
import app.login.password.MasterPasswordLoginContract;
import app.login.password.MasterPasswordLoginView;
import app.login.device.DeviceAuthView;
import app.chat.base.NotificationDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.ui.util.AppUtils;
import app.common.helpers.CommonHelpers;

import javax.inject.Inject;

public class InputMasterPasswordFragment extends BaseFragment implements MasterPasswordLoginView {

    @Inject
    public MasterPasswordLoginContract<MasterPasswordLoginView> presenter;

    /**
     * Bundle key that newInstance writes the user name under and onCreate reads it back from.
     */
    public static final String ARG_TOKEN_USER_NAME = "ARG_TOKEN_USER_NAME";

    public String userName;
    /**
     * Toggle state for the eye button. It starts true while the field is masked, so a true value
     * means the next tap reveals the text.
     */
    public boolean passwordVisible;
    public FragmentInputStepForgetPwdBinding binding;

    /**
     * Use this factory rather than the bare constructor so the user name sits in the arguments and
     * onCreate can find it; the arguments are kept when the fragment is re-created.
     */
    public static InputMasterPasswordFragment newInstance(String tokenUserName) {
        Bundle args = new Bundle();
        args.putString(ARG_TOKEN_USER_NAME, tokenUserName);
        InputMasterPasswordFragment fragment = new InputMasterPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentInputStepForgetPwdBinding.inflate(inflater, container, false);
        BaseComponent baseComponent = getComponent();
        // Without a component no presenter is created or attached here and ButterKnife is not
        // bound; only the view inflation and header padding still happen.
        if (baseComponent != null) {
            ActivityComponentImpl component = (ActivityComponentImpl) baseComponent;
            SchedulerProvider provider = ProvideDataStoreFactory.provide(component.activityModule);
            LocalStore localStore = component.appComponent.getLocalStore();
            // Fails fast if the component yields no local store or API, rather than passing null
            // into the presenter.
            Preconditions.checkNotNull(localStore);
            MessengerApi api = component.appComponent.getMessengerApi();
            Preconditions.checkNotNull(api);
            MasterPasswordLoginPresenter loginPresenter = new MasterPasswordLoginPresenter<>(provider, localStore, api);
            Preconditions.checkNotNullProvided(loginPresenter);
            presenter = loginPresenter;
            unbinder = ButterKnife.bind(this, binding.rootView);
            // The presenter is attached before the view is returned, so it already holds this view
            // when the user first taps login.
            presenter.attachView(this);
        }
        // On phones the header gets top padding equal to the status bar height so its content
        // clears the status bar; this also sets its left, right and bottom padding to zero.
        if (!DeviceUtils.isTablet(getContext())) {
            binding.rlHeader.setPadding(0, DisplayUtils.StatusBar.getHeight(getResources()), 0, 0);
        }
        return binding.rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so userName is set before the login click handler can
        // read it; with no arguments it stays null and null is sent to login.
        if (getArguments() != null) {
            userName = getArguments().getString(ARG_TOKEN_USER_NAME);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only on tablets, the navigation bar colour is set again on every resume.
        if (DeviceUtils.isTablet(requireContext())) {
            requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white_half));
        }
    }

    @Override
    public void setupViews(View view) {
        initBaseViews(view);
        // The input type below masks the field, so the toggle starts in the state where a tap
        // reveals the text.
        passwordVisible = true;
        binding.edtInput.setHint(getString(R.string.master_password));
        binding.edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        //set font
        Typeface customFont = getResources().getFont(R.font.app_font_semibold);
        binding.edtInput.setTypeface(customFont);
        binding.tvDescInput.setText(getString(R.string.desc_master_password));
        // Sets the button from whatever text the field already holds, since the watcher only
        // reacts to later changes.
        binding.tvLogin.setEnableButton(!TextUtils.isEmpty(binding.edtInput.getText()));

        binding.edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Show the clear and show-password buttons only while there is input and the field has focus
                binding.imgClearText.setVisibility(s.length() > 0 && binding.edtInput.hasFocus() ? View.VISIBLE : View.GONE);
                binding.imgShowText.setVisibility(s.length() > 0 && binding.edtInput.hasFocus() ? View.VISIBLE : View.GONE);
                // Set the enabled state of the login button based on the input
                binding.tvLogin.setEnableButton(s.length() > 0);
            }
        });

        //Show clear button when focus is on edit text and it has input
        binding.edtInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Same rule as the watcher, seen from focus: both icons need text and focus, so
            // leaving the field hides them even when text remains.
            binding.imgClearText.setVisibility(binding.edtInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
            binding.imgShowText.setVisibility(binding.edtInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        });
        //disable space char
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // Any whitespace rejects the whole inserted chunk: pasting "ab c" inserts nothing,
            // while typing "abc" returns null and keeps the text as typed.
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        // setFilters replaces every filter the field had, including a maxLength set in the layout.
        binding.edtInput.setFilters(new InputFilter[] { filter });

        // Sends the raw text without trimming; the filter above already keeps whitespace out, and
        // setText goes through it too.
        binding.tvLogin.setOnButtonClickListener(view1 -> presenter.login(binding.edtInput.getText().toString(), userName));
        binding.ivBack.setOnClickListener(view1 -> requireActivity().onBackPressed());
        binding.imgClearText.setOnClickListener(view1 -> binding.edtInput.setText(""));
        binding.imgShowText.setOnClickListener(view1 -> {
            if (passwordVisible) {
                // Show the password as plain text
                binding.edtInput.setTransformationMethod(null);
                // Setting resource 0 first makes the next call load the drawable even if the same
                // id was set before.
                binding.imgShowText.setImageResource(0);
                binding.imgShowText.setImageResource(R.drawable.ic_eye_gr);
            } else {
                // Mask the password again
                CommonHelpers.hidePassword(binding.edtInput);
                binding.imgShowText.setImageResource(0);
                binding.imgShowText.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            // The flag flips after acting, so it always names what the next tap will do.
            passwordVisible = !passwordVisible;
            // Puts the cursor back at the end of the text after the transformation change.
            binding.edtInput.setSelection(binding.edtInput.length());
        });

    }

    @Override
    public void onDestroyView() {
        // The presenter is detached while binding is still set; binding is then nulled, and every
        // callback below dereferences it.
        cleanUpView();
        presenter.detachView();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void showLoading() {
        binding.tvLogin.startLoading();

    }

    @Override
    public void hideLoading() {
        binding.tvLogin.stopLoading();

    }

    @Override
    public void showPasswordError(int resId) {
        // Shows the message in a confirm dialog whose confirm callback is empty.
        AppUtils.showConfirmDialog(getContext(), R.string.title_notification, resId, () -> {
        });
    }

    @Override
    public void showConnectionError(int resId) {
        // Connection errors go inline into the warning text instead of a dialog, and stay visible
        // until the view is rebuilt.
        binding.tvWarningMsg.setVisibility(View.VISIBLE);
        binding.tvWarningMsg.setText(resId);
    }

    @Override
    public void showDecryptionError() {
        // The dialog's confirm casts host to DeviceAuthView to show its waiting state; a host
        // without that interface makes the cast throw.
        NotificationDialog dialog = new NotificationDialog(getContext(), getString(R.string.error), getString(R.string.forget_pass_failed)) {
            @Override
            public void onConfirm() {
                ((DeviceAuthView) InputMasterPasswordFragment.this.host).showWaiting();
            }
        };
        dialog.doneButton.setText(getString(R.string.done));
    }

    /**
     * Passes the login result to the host, which must implement DeviceAuthView or the cast throws
     * ClassCastException.
     */
    @Override
    public void onLoginSuccess(String deviceId, String deviceName, String userName) {
        ((DeviceAuthView) host).showDeviceDetails(deviceId, deviceName, userName);
    }

}

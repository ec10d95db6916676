package com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputVerificationForgetPwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.loginOrRegister.inputUrsPwd.InputUsrPwdFragment;

import app.pin.widget.model.Country;
import app.common.helpers.CommonHelpers;
import app.database.LocalStore;
import app.ui.binding.FragmentInputStepForgetPwdBinding;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.ViewUtils;
import app.login.device.DeviceAuthView;
import app.login.phone.PhoneVerificationPresenterImpl;
import app.login.phone.PhoneVerificationPresenter;
import app.login.phone.PhoneVerificationView;
import app.scheduler.SchedulerProvider;
import app.ui.util.SettingsStore;
import app.ui.util.AppUtils;

import java.util.Locale;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Screen that asks for a phone number or an email to receive a recovery code. verifyType picks
 * which one.
 */
public class InputVerificationFragment extends BaseFragment implements PhoneVerificationView {

    public FragmentInputStepForgetPwdBinding binding;

    public int verifyType;
    public String lastText;
    /**
     * Used only for phone input: its dialCode formats the number and its regionCode validates it.
     */
    public Country cryptor = Country.of("vn");
    /**
     * Holds the normalized value last submitted. navigateToOtp forwards it, so it must be set
     * before the code is requested.
     */
    public String inputValue;

    @Inject
    public PhoneVerificationPresenter<PhoneVerificationView> presenter;

    /**
     * Initiate screen with param for specific for current feature
     *
     * @param type verify code type
     * @return new fragment instance
     */
    public static InputVerificationFragment newInstance(int type) {
        // The type is stored under "key_type_verify", and onCreate reads it back under the same
        // key.
        Bundle args = CommonHelpers.createIntBundle("key_type_verify", type);
        InputVerificationFragment fragment = new InputVerificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called to do initial creation of a fragment.  This is called after
     * {@link #onAttach(Activity)} and before
     * {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}. This can be used for get data from extras.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments verifyType stays 0. That matches neither case in setupViews and
            // takes the email path on submit.
            this.verifyType = getArguments().getInt("key_type_verify");
        }
    }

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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentInputStepForgetPwdBinding.inflate(inflater, container, false);

        BaseComponent c = getComponent();
        if (c != null) {
            // Build the presenter from the activity component
            ActivityComponentImpl activityComponent = (ActivityComponentImpl) c;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
            LocalStore localStore = activityComponent.appComponent.getLocalStore();
            ViewUtils.checkNotNull(localStore);
            MessengerApi messengerApi = activityComponent.appComponent.getMessengerApi();
            ViewUtils.checkNotNull(messengerApi);
            PhoneVerificationPresenterImpl presenterImpl = new PhoneVerificationPresenterImpl<>(schedulerProvider, localStore, messengerApi);
            ViewUtils.checkInstance(presenterImpl);
            presenter = presenterImpl;

            unbinder = ButterKnife.bind(this, binding.getRoot());
            presenter.attachView(this);
        }

        return binding.getRoot();
    }

    /**
     * Call to bind item after view inflate is completed
     *
     * @param view instance of root view of layout
     */
    @Override
    public void setupViews(View view) {

        // Bind view
        bindViews(view);

        // Tablets get a transparent background. Phones instead pad the header by the status bar
        // height.
        if (SettingsStore.isTablet(requireContext())) {
            binding.getRoot().setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent));
        } else {
            binding.rlHeader.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }

        // Init UI
        switch (this.verifyType) {
            // Only 2 (email) and 1 (phone) change the hint, keyboard and description. Any other
            // value keeps the layout defaults.
            case 2: {
                // Verify Email
                binding.edtInput.setHint(getString(R.string.email));
                binding.edtInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                binding.tvDescInput.setText(getString(R.string.desc_email));
                break;
            }
            case 1: {
                // Verify Phone Number
                binding.edtInput.setHint(getString(R.string.number_phone));
                binding.edtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.tvDescInput.setText(getString(R.string.desc_phone));
                break;
            }
        }

        binding.edtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Spaces are stripped, so "12 34" becomes "1234" with the cursor moved to the end,
                // position 4. setText re-enters this watcher, but the new text has no spaces, so
                // the second pass takes the else branch and updates the icon and button. lastText
                // keeps text that was already rewritten from being rewritten again.
                if (!text.equals(lastText) && text.contains(" ")) {
                    String withoutSpaces = text.replace(" ", "");
                    lastText = withoutSpaces;
                    binding.edtInput.setText(withoutSpaces);
                    binding.edtInput.setSelection(withoutSpaces.length());
                } else {

                    // Same rule as the focus listener: the clear icon shows only for non-empty
                    // text in a focused field.
                    binding.imgClearText.setVisibility(s.length() > 0 && binding.edtInput.hasFocus() ? View.VISIBLE : View.GONE);
                    binding.tvLogin.setEnableButton(s.length() > 0);
                }
            }
        });

        binding.edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                binding.imgClearText.setVisibility((binding.edtInput.getText().length() > 0 && hasFocus) ? View.VISIBLE : View.GONE);
            }
        });

        binding.tvLogin.setOnButtonClickListener(v -> {
            unbind();
            String inputValue = Objects.requireNonNull(binding.edtInput.getText()).toString();
            int messageId = -1;
            // Type 1 is checked as a phone number, and every other type is checked as an email.
            if (this.verifyType == 1) {

                // The number is prefixed with the cryptor dial code and then validated against its
                // region code. The presenter receives the formatted form.
                this.inputValue = SettingsStore.formatPhoneNumber(this.cryptor.dialCode, inputValue.toString());
                if (SettingsStore.isValidPhone(this.cryptor.regionCode, this.inputValue)) {
                    presenter.sendVerificationCode(this.inputValue, this.verifyType);
                } else {
                    // Show warning phone number is not correct
                    messageId = R.string.phone_number_is_not_correct;
                    showError(messageId);
                }
            } else {

                // Lowercased with Locale.ROOT, so the result does not depend on the device
                // language.
                this.inputValue = inputValue.toString().toLowerCase(Locale.ROOT);
                if (SettingsStore.isValidEmail(this.inputValue)) {
                    presenter.sendVerificationCode(this.inputValue, this.verifyType);
                } else {
                    // Show warning email is not correct
                    messageId = R.string.email_is_not_correct;
                    showError(messageId);
                }
            }
        });

        binding.ivBack.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

        binding.imgClearText.setOnClickListener(v -> binding.edtInput.setText(""));
    }

    @Override
    public void showFieldError(int errorMessageRes) {
        // The callback is empty because the dialog only informs the user.
        AppUtils.showConfirmDialog(this.getContext(), R.string.title_notification, errorMessageRes, () -> {
        });
    }

    /**
     * Navigate to OTP input
     *
     * @param phoneToken token returned for the verification request
     */
    @Override
    public void navigateToOtp(String phoneToken) {
        ((DeviceAuthView) host).showDeviceInfo(2, phoneToken, this.inputValue, "");
    }

    @Override
    public void showAttemptsError(int code) {
        String title = getString(R.string.title_notification);
        String message;
        // Only 423 and 462 show a dialog; any other code shows nothing. Cancelling either dialog
        // opens the username and password screen.
        switch (code) {
            case 423: {
                // Show confirmation dialog
                message = getString(R.string.desc_lock_account);
                ErrorDialog errorDialogHasReEnterPassword = new ErrorDialog(getContext(), message, true) {
                    @Override
                    public void onCancel() {
                        openInputPassword(InputVerificationFragment.this);
                    }
                };

                errorDialogHasReEnterPassword.dialog.show();
                break;
            }

            case 462: {
                // Show warning
                message = getString(R.string.desc_limit_otp);
                ErrorDialog errorDialogHasReEnterPassword = new ErrorDialog(getContext(), message, true) {
                    @Override
                    public void onCancel() {
                        openInputPassword(InputVerificationFragment.this);
                    }
                };

                errorDialogHasReEnterPassword.dialog.show();
                break;
            }
        }
    }

    /**
     * @param inputVerificationFragment fragment that performs the navigation
     */
    public static void openInputPassword(InputVerificationFragment inputVerificationFragment) {
        // Navigate to the username and password input fragment
        if (SettingsStore.isTablet(inputVerificationFragment.requireContext())) {
            // Tablets replace the fragment with -1 for all four animations. Phones use slide
            // animations in and out.
            inputVerificationFragment.replaceFragment(InputUsrPwdFragment.newInstance(), true, -1, -1, -1, -1);
        } else {
            inputVerificationFragment.replaceFragment(InputUsrPwdFragment.newInstance(),
                    true, R.anim.slide_in_left, R.anim.slide_out_right,
                    R.anim.slide_in_right, R.anim.slide_out_left);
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

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        unbind();
        // hideLoading reads binding, so it must run before binding is set to null.
        hideLoading();
        presenter.detachView();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handle navigation bar
        if (SettingsStore.isTablet(requireContext())) {
            // Handle Navigation Bar color
            requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white_half));
        }

        // Adjust soft input mode
        if (SettingsStore.isTablet(requireContext())) {
            // The soft input mode is reapplied on every resume. Tablets keep the layout fixed, and
            // phones resize it for the keyboard.
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}

/*
 * Collects the email address or phone number to verify during registration and submits it together
 * with the credentials passed in as arguments. onCreate reads the alias, user name and password
 * from newInstance's bundle. onCreateView checks every required view, then builds and attaches a
 * RegisterAccountPresenter. initViews starts in phone mode with the country "vn" and wires the
 * type toggles, the country picker and the submit button. showEmailInput and showPhoneInput swap
 * the mode through the shared verificationType, countryCode and inputWatcher state. Submitting
 * validates the input for the current mode, normalizes it and calls presenter.registerAccount with
 * the token from RegisterActivity. The presenter answers through onRegistrationReady,
 * showServerError or showError.
 */
package com.galdarel.messenger.ui.loginOrRegister.register.inputVerificationType;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.CircleImageView;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity;

import app.pin.widget.model.Country;
import app.database.LocalStore;
import app.ui.binding.InputVerificationTypeBinding;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.Preconditions;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.login.progress.ProgressView;
import app.register.verification.CodeFocusListener;
import app.register.verification.CountryPickedHandler;
import app.register.verification.PhoneFocusListener;
import app.register.verification.RegisterAccountContract;
import app.register.verification.RegisterAccountPresenter;
import app.register.verification.RegisterAccountView;
import app.register.verification.SpacePreservingWatcher;
import app.register.verification.SpaceStrippingWatcher;

import java.util.Locale;

import javax.inject.Inject;

public class InputVerificationTypeFragment extends BaseFragment implements RegisterAccountView {

    public InputVerificationTypeBinding binding;
    /**
     * Picks the mode at first display in initViews and is rewritten by each mode switch. The
     * submit handler reads it to choose which validator runs.
     */
    public AppUtils.ContactType verificationType = AppUtils.ContactType.PHONE;
    /**
     * Set to the "vn" country in initViews. isPhoneNumberValid and submitVerification read its
     * regionCode, so neither may run before initViews.
     */
    public Country country;
    /**
     * Reset to an empty string on every mode switch.
     */
    public String countryCode;
    /**
     * newInstance always stores all three keys. submitVerification calls trim on userName and
     * password, so a bundle missing those keys would leave null where a string is required.
     */
    public String aliasName = "";
    public String userName = "";
    public String password = "";
    @Inject public RegisterAccountContract<RegisterAccountView> presenter;
    /**
     * Holds the one text watcher currently on the input field. Keeping it lets a mode switch
     * remove it before adding the new one, so two watchers never run at once.
     */
    private TextWatcher inputWatcher;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            aliasName = getArguments().getString("ARG_ALIAS_NAME");
            userName = getArguments().getString("ARG_USER_NAME");
            password = getArguments().getString("ARG_PASSWORD");
        }
    }

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        View view = inflater.inflate(R.layout.fragment_input_verification_type, container, false);
        String missingId;
        // Each failed lookup records the missing view's name and breaks to the throw at the end.
        // Only the success path returns the root.
        bindViews: {
            CustomPrimaryButton btnContinue = view.findViewById(R.id.btn_continue);
            if (btnContinue == null) {
                missingId = "btnContinue";
                break bindViews;
            }
            CustomEditText edtEmailOrPhoneNumber = view.findViewById(R.id.edt_email_or_phone_number);
            if (edtEmailOrPhoneNumber == null) {
                missingId = "edtEmailOrPhoneNumber";
                break bindViews;
            }
            LinearLayout flEmailContainer = view.findViewById(R.id.fl_email_container);
            if (flEmailContainer == null) {
                missingId = "flEmailContainer";
                break bindViews;
            }
            LinearLayout flPhoneNumberContainer = view.findViewById(R.id.fl_phone_number_container);
            if (flPhoneNumberContainer == null) {
                missingId = "flPhoneNumberContainer";
                break bindViews;
            }
            AppCompatImageView imgEmailIcon = view.findViewById(R.id.img_email_icon);
            if (imgEmailIcon == null) {
                missingId = "imgEmailIcon";
                break bindViews;
            }
            CircleImageView imgFlagCountry = view.findViewById(R.id.img_flag_country);
            if (imgFlagCountry == null) {
                missingId = "imgFlagCountry";
                break bindViews;
            }
            AppCompatImageView imgPhoneIcon = view.findViewById(R.id.img_phone_icon);
            if (imgPhoneIcon == null) {
                missingId = "imgPhoneIcon";
                break bindViews;
            }
            View ivClearEdtPhoneNumber = view.findViewById(R.id.iv_clear_edt_phone_number);
            if (ivClearEdtPhoneNumber == null) {
                missingId = "ivClearEdtPhoneNumber";
                break bindViews;
            }
            LinearLayout llInputPhoneNumberOrEmail = view.findViewById(R.id.ll_input_phone_number_or_email);
            if (llInputPhoneNumberOrEmail == null) {
                missingId = "llInputPhoneNumberOrEmail";
                break bindViews;
            }
            LinearLayout llNotification = view.findViewById(R.id.ll_notification);
            if (llNotification == null) {
                missingId = "llNotification";
                break bindViews;
            }
            LinearLayout llPickCountry = view.findViewById(R.id.ll_pick_country);
            if (llPickCountry == null) {
                missingId = "llPickCountry";
                break bindViews;
            }
            ConstraintLayout llVerifyByEmail = view.findViewById(R.id.ll_verify_by_email);
            if (llVerifyByEmail == null) {
                missingId = "llVerifyByEmail";
                break bindViews;
            }
            TextView rbPhoneNumber = view.findViewById(R.id.rbPhoneNumber);
            if (rbPhoneNumber == null) {
                missingId = "rbPhoneNumber";
                break bindViews;
            }
            CustomTextView tvCountry = view.findViewById(R.id.tv_country);
            if (tvCountry == null) {
                missingId = "tvCountry";
                break bindViews;
            }
            CustomTextView tvNotification = view.findViewById(R.id.tv_notification);
            if (tvNotification == null) {
                missingId = "tvNotification";
                break bindViews;
            }
            CustomTextView tvTitle = view.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                missingId = "tvTitle";
                break bindViews;
            }
            Guideline vGuideline50 = view.findViewById(R.id.vGuideline50);
            if (vGuideline50 == null) {
                missingId = "vGuideline50";
                break bindViews;
            }
            binding = new InputVerificationTypeBinding((ConstraintLayout) view, btnContinue, edtEmailOrPhoneNumber,
                    flEmailContainer, flPhoneNumberContainer, imgEmailIcon, imgFlagCountry, imgPhoneIcon,
                    ivClearEdtPhoneNumber, llInputPhoneNumberOrEmail, llNotification, llPickCountry,
                    llVerifyByEmail, rbPhoneNumber, tvCountry, tvNotification, tvTitle, vGuideline50);
            // SOFT_INPUT_ADJUST_NOTHING keeps the window from resizing or panning when the
            // keyboard opens.
            if (getActivity() != null) {
                getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.black_alpha_30));
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
            BaseComponent component = getActivityComponent();
            // The presenter is built and attached only when an activity component exists. Without
            // one, the presenter field stays unset.
            if (component != null) {
                // Build the presenter from the activity component's dependencies
                ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(componentImpl.activityModule);
                LocalStore localStore = componentImpl.appComponent.localStore();
                Preconditions.checkNotNull(localStore);
                MessengerApi messengerApi = componentImpl.appComponent.messengerApi();
                Preconditions.checkNotNull(messengerApi);
                RegisterAccountPresenter<RegisterAccountView> registerPresenter =
                        new RegisterAccountPresenter<>(schedulerProvider, localStore, messengerApi);
                Preconditions.checkProvided(registerPresenter);
                presenter = registerPresenter;
                // Binds against the binding root rather than the activity so annotated views
                // resolve inside this fragment's layout.
                unbinder = ButterKnife.bind(this, binding.root);
                presenter.attachView(this);
            }
            return binding.root;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override public void initViews(View view) {
        setupUi(view);

        // Tapping the background hides the keyboard and clears focus from the input, which fires
        // the current focus listener.
        view.setOnClickListener(v -> {
            hideKeyboard();
            binding.inputField.clearFocus();
        });

        // The default country until the picker changes it. Its region code drives phone formatting
        // and validation.
        country = Country.getByCode("vn");


        // verificationType defaults to PHONE, so a fresh fragment opens in phone mode unless the
        // field was changed earlier.
        if (verificationType == AppUtils.ContactType.PHONE) {
            showPhoneInput();
        } else {
            showEmailInput();
        }

        // The submit button starts disabled, and the click handler still validates before
        // submitting.
        binding.submitButton.setEnableButton(false);
        binding.submitButton.setOnClickListener(v -> {
            // For example, an invalid email routes to showEmailError, which shows the message row.
            // Empty input counts as valid for both modes and goes straight to submitVerification.
            if(verificationType == AppUtils.ContactType.EMAIL) {
                if(isEmailValid()) {
                    submitVerification();
                } else {
                    showEmailError();
                }
            } else if(verificationType == AppUtils.ContactType.PHONE) {
                if(isPhoneNumberValid()) {
                    submitVerification();
                } else {
                    showPhoneError();
                }
            }
        });

        // actionsRow is visible only in phone mode. Tapping it hides the keyboard and hands this
        // fragment to CountryPickedHandler.
        binding.actionsRow.setOnClickListener(v -> {
            hideKeyboard();
            new CountryPickedHandler(this, getActivity());
        });
        binding.firstRow.setOnClickListener(v -> showEmailInput());
        binding.secondRow.setOnClickListener(v -> showPhoneInput());
        // Tapping the clear control empties the field, which also fires the active text watcher.
        binding.separator.setOnClickListener(v -> binding.inputField.setText(""));
    }

    /**
     * The toast is skipped when the fragment has no baseActivity.
     */
    @Override public void showServerError(int msgId) {
        if(baseActivity != null) {
            baseActivity.showToast(baseActivity.getString(msgId));
        }
    }

    /**
     * The host must implement ProgressView. Otherwise the cast throws ClassCastException.
     */
    @Override public void onRegistrationReady(String alias, String contact, boolean isPhoneNumber) {
        ((ProgressView)hostActivity).showProgress(0, alias, contact, isPhoneNumber);
    }

    /**
     * When cancel is true, cancelling the dialog finishes the whole host activity, not just this
     * fragment.
     */
    @Override public void showError(int msgId, boolean cancel) {
        new ErrorDialog(requireContext(), getString(msgId), cancel) {
            @Override
            public void onCancel() {
                if(cancel) {
                    InputVerificationTypeFragment.this.requireActivity().finish();
                }
            }
        }.dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any method that touches binding would fail, so listeners and presenter
        // callbacks must not reach it once the view is destroyed.
        binding = null;
    }

    /**
     * The argument keys must match the ones read in onCreate.
     */
    public static InputVerificationTypeFragment newInstance(String aliasName, String userName, String password) {
        Bundle args = new Bundle();
        args.putString("ARG_ALIAS_NAME", aliasName);
        args.putString("ARG_USER_NAME", userName);
        args.putString("ARG_PASSWORD", password);
        InputVerificationTypeFragment fragment = new InputVerificationTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switching types clears the text and resets countryCode. The previous text watcher is
     * removed before the new one is added.
     * setOnFocusChangeListener replaces the previous focus listener.
     */
    public final void showEmailInput() {
        binding.subtitleText.setText("");
        binding.detailsRow.setVisibility(View.GONE);
        // The mode changes before the field is cleared, and the old watcher is still attached at
        // that point, so it sees the clear with the type already set to EMAIL.
        verificationType = AppUtils.ContactType.EMAIL;
        binding.inputField.getText().clear();
        binding.actionsRow.setVisibility(View.GONE);
        // Text class plus the email-address variation asks for an email-oriented keyboard.
        binding.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        binding.inputField.setHint(R.string.email);
        countryCode = "";
        binding.secondRow.setBackgroundResource(R.drawable.bg_un_selected_verification_type_round);
        binding.firstRow.setBackgroundResource(R.drawable.bg_selected_verification_type_round);
        binding.footerText.setText(getString(R.string.input_email_to_verify));
        // The watcher is replaced after the field is cleared, so the new watcher does not see the
        // clearing change.
        if (inputWatcher != null) binding.inputField.removeTextChangedListener(inputWatcher);
        inputWatcher = new SpacePreservingWatcher(this);
        binding.inputField.addTextChangedListener(inputWatcher);
        binding.inputField.setOnFocusChangeListener(new CodeFocusListener(this));
    }

    public final void showPhoneInput() {

        binding.subtitleText.setText("");
        binding.detailsRow.setVisibility(View.GONE);

        // Here the field is cleared while the previous mode is still recorded; verificationType
        // becomes PHONE only a few lines later.
        binding.inputField.getText().clear();
        // The country picker row is shown only in phone mode.
        binding.actionsRow.setVisibility(View.VISIBLE);
        binding.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.inputField.setHint(R.string.number_phone);
        countryCode = "";
        verificationType = AppUtils.ContactType.PHONE;

        binding.firstRow.setBackgroundResource(R.drawable.bg_un_selected_verification_type_round);
        binding.secondRow.setBackgroundResource(R.drawable.bg_selected_verification_type_round);
        binding.footerText.setText(getString(R.string.input_phone_number_to_verify));

        if (inputWatcher != null) binding.inputField.removeTextChangedListener(inputWatcher);
        inputWatcher = new SpaceStrippingWatcher(this);
        binding.inputField.addTextChangedListener(inputWatcher);
        binding.inputField.setOnFocusChangeListener(new PhoneFocusListener(this));
    }

    public final boolean isEmailValid() {
        if (binding.inputField.length() > 0
                && !DeviceUtils.isValidEmail(binding.inputField.getText().toString().toLowerCase(Locale.ROOT))) {
            int color = ContextCompat.getColor(requireContext(), R.color.valid_input);
            binding.inputField.setTextColor(color);
            return false;
        }
        return true;
    }

    public final void showEmailError() {
        // This re-runs the check. On failure the invalid_input_register color replaces the one
        // isEmailValid just set, and the error row with its message becomes visible.
        if(isEmailValid()) {
            binding.detailsRow.setVisibility(View.GONE);
        } else {
            int color = getContext().getColor(R.color.invalid_input_register);
            binding.inputField.setTextColor(color);
            binding.detailsRow.setVisibility(View.VISIBLE);
            binding.subtitleText.setText(getString(R.string.invalid_email));
        }
    }

    public final void showPhoneError() {
        // This re-runs the phone check, then either hides the error row or shows it with the
        // invalid-number message and the register error color.
        if(isPhoneNumberValid()) {
            binding.detailsRow.setVisibility(View.GONE);
        } else {
            binding.inputField.setTextColor(getContext().getColor(R.color.invalid_input_register));
            binding.detailsRow.setVisibility(View.VISIBLE);
            binding.subtitleText.setText(getString(R.string.invalid_phone_number));
        }
    }
    /**
     * Check phone number
     */
    public final boolean isPhoneNumberValid() {
        // Empty input counts as valid. Otherwise the text is formatted for the country's region
        // and then validated for that same region, so changing the country can change the result.
        if (binding.inputField.length() > 0) {
            String regionCode = country.regionCode;
            if (!DeviceUtils.isValidPhoneNumber(regionCode,
                    DeviceUtils.formatPhoneNumber(regionCode,
                            binding.inputField.getText().toString()))) {
                int color = ContextCompat.getColor(requireContext(), R.color.valid_input);
                binding.inputField.setTextColor(color);
                return false;
            }
        }
        return true;
    }
    /**
     * Submits the entered email or phone number for registration
     */
    public final void submitVerification() {
        // The loading indicator appears before the presenter call, and the result comes back
        // through the view callbacks.
        showLoading2();
        // aName comes from the user-name argument. The local userName declared below shadows the
        // field and holds the typed contact instead.
        String aName = userName.trim().toLowerCase(Locale.ROOT);
        String pass = password.trim();
        String userName = binding.inputField.getText().toString().trim().toLowerCase(Locale.ROOT);
        String finalNumber;
        if(verificationType == AppUtils.ContactType.PHONE) {
            // In phone mode every non-digit is removed, so "090 123-4567" becomes "0901234567"
            // before region formatting. In email mode only spaces are removed from the already
            // lowercased text.
            String mobile = userName.replaceAll("[^0-9]", "");
            finalNumber = DeviceUtils.formatPhoneNumber(country.regionCode, mobile);
        } else {
            finalNumber = userName.replaceAll(" ", "");
        }

        // The host must be a RegisterActivity, which supplies the token obtained earlier.
        String token = ((RegisterActivity)hostActivity).tokenInfo;

        // The arguments go in this order: token, normalized contact, password, normalized user
        // name, alias as given, and mode.
        presenter.registerAccount(token, finalNumber, pass, aName, aliasName, verificationType);
    }

    /**
     * Static entry points that run the instance's error display, for callers that hold only a
     * reference to the fragment.
     */
    public static void showEmailErrorFor(InputVerificationTypeFragment fragment) {
        fragment.showEmailError();
    }

    public static void showPhoneErrorFor(InputVerificationTypeFragment fragment) {
        fragment.showPhoneError();
    }
}

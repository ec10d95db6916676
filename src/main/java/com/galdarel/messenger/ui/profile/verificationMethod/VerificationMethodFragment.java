/*
 * Lets the user enter a phone number or an email address for verification in one field, whose
 * behaviour follows inputMode. onCreateView builds the binding and presenter; initView then
 * chooses the mode from the passed value or, when that is empty, from the account the presenter
 * returns through showAccount. setupPhoneInput and setupEmailInput reconfigure the field, its text
 * watcher and its focus-loss validation, recording the mode in lastInputMode so the auth method
 * callbacks rebuild only on a real change. The save button revalidates, launches InputPassActivity
 * through passLauncher, and a RESULT_OK there ends this screen.
 */
package com.galdarel.messenger.ui.profile.verificationMethod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.ui.bottemsheetdialog.AuthMethodDialogFragment;
import com.galdarel.messenger.ui.customview.CircleImageView;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.account.AccountActivity;
import com.galdarel.messenger.ui.securityAndPrivate.inputPass.InputPassActivity;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.pin.widget.model.Country;
import app.profile.verification.EmailInputWatcher;
import app.profile.verification.PhoneVerificationWatcher;
import app.profile.verification.VerificationMethodContract;
import app.profile.verification.VerificationMethodLoader;
import app.profile.verification.VerificationMethodPresenter;
import app.profile.verification.VerificationMethodView;
import app.scheduler.SchedulerProvider;
import app.ui.binding.ProfileEditBinding;
import app.ui.util.DeviceUtils;
import app.core.shared.common.Checks;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class VerificationMethodFragment extends BaseFragment implements VerificationMethodView, AuthMethodDialogFragment.AuthMethodCallback {
    public AuthMethodDialogFragment.AuthMethodCallback authMethodListener;
    @Inject
    public VerificationMethodContract<VerificationMethodView> presenter;

    public ProfileEditBinding binding;
    public Country country;
    /**
     * Latest dialog created from actionLayout, kept so onDestroy can dismiss it.
     */
    public AuthMethodDialogFragment authMethodDialog;
    /**
     * Written by focus-loss validation and by the save click; the save click always recomputes it
     * first, so a stale value never decides a launch.
     */
    public boolean isInputValid;
    /**
     * Starts as the argument value, is replaced by the account value in showAccount, and has "+84"
     * removed in initView for phone input.
     */
    public String inputValue = "";
    // 0 = phone number, 1 = email
    public int inputMode = 0;
    /**
     * Mode the field was last set up for; onEmailSelected and onPhoneSelected compare against it
     * so choosing the same mode again doesn't clear the text.
     */
    public int lastInputMode = 0;
    // The watcher added by the last setup, so the next setup can remove it.
    private TextWatcher inputWatcher;


    public VerificationMethodFragment() {
        registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (!DeviceUtils.isTablet(requireContext())) {
                            requireActivity().setResult(Activity.RESULT_OK);
                            requireActivity().finish();
                        }
                        inputValue = binding.nameInput.getText().toString();
                        binding.saveButton.setEnableButton(false);
                    }
                });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void initView(View view) {
        DeviceUtils.adjustLayout(view.findViewById(R.id.rl_content), requireActivity());
        // On tablets, cameraImage is hidden inside AccountActivity; elsewhere the root gets top
        // padding equal to the status bar height and the button is shown. On phones its visibility
        // stays as the layout declares.
        if (DeviceUtils.isTablet(requireContext())) {
            if (requireActivity() instanceof AccountActivity) {
                binding.cameraImage.setVisibility(View.GONE);
            } else {
                int statusBarHeight = DisplayUtils.DensityUtils.getStatusBarHeight(getResources());
                binding.rootView.setPadding(0, statusBarHeight, 0, 0);
                binding.cameraImage.setVisibility(View.VISIBLE);
            }
        }
        // Works as back: inside MainActivity it pops the fragment back stack, otherwise it goes
        // through the activity's onBackPressed.
        binding.cameraImage.setOnClickListener(v -> {
            if (requireActivity() instanceof MainActivity) {
                requireActivity().getSupportFragmentManager().popBackStack();
            } else {
                requireActivity().onBackPressed();
            }
        });
        if (getArguments() != null) {
            // The default also covers a null stored by newInstance, as Bundle.getString returns
            // the default for a null value.
            inputValue = getArguments().getString("VERIFY_VALUE", "");
        }

        if (inputValue.isEmpty()) {
            // The account comes back through showAccount, which resets the mode and text chosen
            // below.
            presenter.getAccount();
        }
        authMethodListener = this;
        // Fixed country whose dialCode drives the displayed prefix, phone validation and the
        // formatting of the launched value.
        country = Country.fromCode("vn");
        showCountryCode();
        // Matches '+' then 7 to 15 digits, each optionally followed by one space: "+84 912345678"
        // matches, while "0912345678", any email and the empty string don't, so they select email
        // mode.
        Matcher isPhone = Pattern.compile("^\\+(?:[0-9] ?){6,14}[0-9]$").matcher(inputValue);
        if (!isPhone.matches()) {
            inputMode = 1;
            setupEmailInput();
        } else {
            inputMode = 0;
            setupPhoneInput();
            // replace removes every "+84" in the string, e.g. "+84912345678" becomes "912345678",
            // leaving the local part shown next to the prefix from showCountryCode.
            if (inputValue.contains("+84")) {
                inputValue = inputValue.replace("+84", "");
            }
        }

        // Set last because showCountryCode and both setup methods clear the field first.
        binding.nameInput.setText(inputValue);

        binding.saveButton.setOnClickListener(v -> {
            binding.statusText.setVisibility(View.GONE);
            if (inputMode == 1) {
                String emailValue = binding.nameInput.getText().toString();
                // Lowercased with Locale.ROOT so the check doesn't depend on the device locale's
                // case rules.
                String email = emailValue.toLowerCase(Locale.ROOT);
                if (DeviceUtils.isValidEmail(email)) {
                    isInputValid = true;
                } else {
                    showInvalidEmail();
                    isInputValid = false;
                }
            } else {
                // Validated on the value formatted with country.dialCode, matching the focus-loss
                // check in setupPhoneInput.
                String phoneValue = binding.nameInput.getText().toString();
                String code = country.dialCode;
                String phone = DeviceUtils.formatPhone(code, phoneValue);
                if (DeviceUtils.isValidPhoneNumber(code, phone)) {
                    isInputValid = true;
                } else {
                    binding.statusText.setVisibility(View.VISIBLE);
                    binding.statusText.setText(R.string.valid_phone);
                    binding.nameInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
                    isInputValid = false;
                }
            }
            if (isInputValid) {
                // The launched value is trimmed and lowercased, and for phone input formatted with
                // the dial code the same way it was validated.
                String input = binding.nameInput.getText().toString().trim().toLowerCase(Locale.ROOT);
                if (inputMode == 0) {
                    input = DeviceUtils.formatPhone(country.dialCode, input);
                }
                Intent intent = InputPassActivity.createVerifyIntent(getContext(), 0, inputMode, input);
                passLauncher.launch(intent);
                // Called right after launching so the transition applies to the activity just
                // started.
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            }
        });
        binding.deleteImage.setOnClickListener(v -> binding.nameInput.setText(""));

        // Each click creates a new dialog with the current mode and this fragment as callback;
        // only the latest is kept for dismissal.
        binding.actionLayout.setOnClickListener(v -> authMethodDialog = new AuthMethodDialogFragment(requireContext(), authMethodListener, inputMode));

        binding.fieldLayout.setOnClickListener(v -> {
            hideKeyboard();
            new VerificationMethodLoader(this, getActivity());
        });
    }


    /**
     * Registered in a field initializer because registerForActivityResult must run before the
     * fragment is created. On RESULT_OK it goes back through the activity when
     * DeviceUtils.shouldPopBack is set, otherwise it finishes the activity with RESULT_OK; any
     * other result leaves this screen as it is.
     */
    public ActivityResultLauncher<Intent> passLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (DeviceUtils.shouldPopBack) {
                        requireActivity().onBackPressed();
                    } else {
                        requireActivity().setResult(Activity.RESULT_OK);
                        requireActivity().finish();
                    }

                }
            });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_verification_method, container, false);
        CustomPrimaryButton customPrimaryButton = (CustomPrimaryButton) rootView.findViewById(R.id.btn_continue);
        // Each required view is looked up in turn; the first missing one ends the chain and its
        // name is used in the exception thrown at the end. fl_container is passed along unchecked
        // and may be null.
        String missingId;
        if (customPrimaryButton != null) {
            CustomEditText customEditText = (CustomEditText) rootView.findViewById(R.id.edt_phone_number_or_email);
            if (customEditText != null) {
                FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.fl_container);
                CircleImageView circleImageView = (CircleImageView) rootView.findViewById(R.id.img_flag_country);
                if (circleImageView != null) {
                    ImageView backImageView = (ImageView) rootView.findViewById(R.id.iv_back);
                    if (backImageView != null) {
                        ImageView clearImageView = (ImageView) rootView.findViewById(R.id.iv_clear_edt_phone_number);
                        if (clearImageView != null) {
                            ImageView verificationImageView = (ImageView) rootView.findViewById(R.id.iv_verification);
                            if (verificationImageView != null) {
                                LinearLayout pickCountryLayout = (LinearLayout) rootView.findViewById(R.id.ll_pick_country);
                                if (pickCountryLayout != null) {
                                    LinearLayout phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.ln_phone_number);
                                    if (phoneNumberLayout != null) {
                                        LinearLayout selectAuthMethodLayout = (LinearLayout) rootView.findViewById(R.id.ln_select_auth_method);
                                        if (selectAuthMethodLayout != null) {
                                            RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
                                            if (contentLayout != null) {
                                                RelativeLayout headerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_header);
                                                if (headerLayout != null) {
                                                    RelativeLayout inputPassLayout = (RelativeLayout) rootView.findViewById(R.id.rl_input_pass);
                                                    if (inputPassLayout != null) {
                                                        CustomTextView authMethodTextView = (CustomTextView) rootView.findViewById(R.id.tv_auth_method);
                                                        if (authMethodTextView != null) {
                                                            CustomTextView countryTextView = (CustomTextView) rootView.findViewById(R.id.tv_country);
                                                            if (countryTextView != null) {
                                                                CustomTextView notificationTextView = (CustomTextView) rootView.findViewById(R.id.tv_notification_with_input);
                                                                if (notificationTextView != null) {
                                                                    CustomTextView titleTextView = (CustomTextView) rootView.findViewById(R.id.tv_title);
                                                                    if (titleTextView != null) {
                                                                        CustomTextView validPhoneTextView = (CustomTextView) rootView.findViewById(R.id.tv_valid_phone_number);
                                                                        if (validPhoneTextView != null) {
                                                                            // The root is cast to RelativeLayout, so the
                                                                            // layout's root element must be one.
                                                                            this.binding = new ProfileEditBinding((RelativeLayout) rootView, customPrimaryButton, customEditText, frameLayout, circleImageView, backImageView, clearImageView, verificationImageView, pickCountryLayout, phoneNumberLayout, selectAuthMethodLayout, contentLayout, headerLayout, inputPassLayout, authMethodTextView, countryTextView, notificationTextView, titleTextView, validPhoneTextView);
                                                                            requireActivity().getWindow().setSoftInputMode(
                                                                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                                                            );
                                                                            // The presenter is built here from the activity
                                                                            // module's scheduler and the app component's API
                                                                            // client and local store, each passed through
                                                                            // Checks, so presenter and binding are both set
                                                                            // before the view is used.
                                                                            ActivityComponentImpl activityComponentImpl = (ActivityComponentImpl) this.getActivityComponent();
                                                                            SchedulerProvider provideSchedulerProviderProvider = ProvideDataStoreFactory.provideSchedulerProvider(activityComponentImpl.activityModule);
                                                                            MessengerApi messengerApi = activityComponentImpl.appComponent.getMessengerApi();
                                                                            Checks.checkComponentValue(messengerApi);
                                                                            LocalStore localStore = activityComponentImpl.appComponent.getLocalStore();
                                                                            Checks.checkComponentValue(localStore);
                                                                            VerificationMethodContract<VerificationMethodView> provideVerificationMethodPresenterProvider =
                                                                                    new VerificationMethodPresenter<>(
                                                                                            provideSchedulerProviderProvider, localStore, messengerApi);
                                                                            Checks.checkProvidedValue(provideVerificationMethodPresenterProvider);
                                                                            this.presenter = provideVerificationMethodPresenterProvider;
                                                                            // Binds this fragment's annotated fields within the
                                                                            // root; the returned unbinder goes into the
                                                                            // inherited field.
                                                                            this.unbinder = ButterKnife.bind(this, this.binding.rootView);
                                                                            // Attached so the presenter can call back into this
                                                                            // view, e.g. showAccount.
                                                                            this.presenter.attachView(this);
                                                                            return this.binding.rootView;
                                                                        }
                                                                        missingId = "tvValidPhoneNumber";
                                                                    } else {
                                                                        missingId = "tvTitle";
                                                                    }
                                                                } else {
                                                                    missingId = "tvNotificationWithInput";
                                                                }
                                                            } else {
                                                                missingId = "tvCountry";
                                                            }
                                                        } else {
                                                            missingId = "tvAuthMethod";
                                                        }
                                                    } else {
                                                        missingId = "rlInputPass";
                                                    }
                                                } else {
                                                    missingId = "rlHeader";
                                                }
                                            } else {
                                                missingId = "rlContent";
                                            }
                                        } else {
                                            missingId = "lnSelectAuthMethod";
                                        }
                                    } else {
                                        missingId = "lnPhoneNumber";
                                    }
                                } else {
                                    missingId = "llPickCountry";
                                }
                            } else {
                                missingId = "ivVerification";
                            }
                        } else {
                            missingId = "ivClearEdtPhoneNumber";
                        }
                    } else {
                        missingId = "ivBack";
                    }
                } else {
                    missingId = "imgFlagCountry";
                }
            } else {
                missingId = "edtPhoneNumberOrEmail";
            }
        } else {
            missingId = "btnContinue";
        }
        // Reached only when a check above failed, e.g. a layout without tv_title throws with
        // "tvTitle".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final void setupEmailInput() {
        // Clearing first drops whatever was typed in the previous mode on every switch.
        binding.nameInput.getText().clear();
        lastInputMode = inputMode;
        // Hidden for email input; setupPhoneInput shows it again.
        binding.fieldLayout.setVisibility(View.GONE);
        binding.nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        binding.titleText.setText(getResources().getString(R.string.email));
        binding.nameInput.setHint(R.string.email);
        // The old watcher is removed before adding the new one because text watchers accumulate,
        // whereas a new focus listener simply replaces the old one; on the first setup
        // inputWatcher is still null.
        binding.nameInput.removeTextChangedListener(inputWatcher);
        inputWatcher = new EmailInputWatcher(this);
        binding.nameInput.addTextChangedListener(inputWatcher);
        binding.nameInput.setOnFocusChangeListener((v, hasFocus) -> {
            // The clear icon shows only while the field is focused and non-empty.
            binding.deleteImage.setVisibility((binding.nameInput.getText().length() > 0 && hasFocus) ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                binding.statusText.setVisibility(View.GONE);
                binding.hintText.setText(requireContext().getResources().getString(R.string.noti_phone_number_or_email));
            } else {
                // An empty field isn't validated on focus loss, so isInputValid keeps its previous
                // value.
                if (binding.nameInput.length() > 0) {
                    String email = binding.nameInput.getText().toString().toLowerCase(Locale.ROOT);
                    if (!DeviceUtils.isValidEmail(email)) {
                        showInvalidEmail();
                        isInputValid = false;
                    } else {
                        isInputValid = true;
                    }
                }
            }
        });
    }

    /**
     * Shared by focus-loss validation and the save click; it shows the message and recolours the
     * text but leaves isInputValid to the caller.
     */
    public final void showInvalidEmail() {
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText(R.string.valid_email);
        binding.nameInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
    }

    public final void setupPhoneInput() {
        binding.nameInput.getText().clear();
        lastInputMode = inputMode;
        // Shown for phone input and hidden by setupEmailInput.
        binding.fieldLayout.setVisibility(View.VISIBLE);
        binding.nameInput.setInputType(InputType.TYPE_CLASS_NUMBER); // keyboard hiển thị thành 1 hàng số.
        binding.titleText.setText(getResources().getString(R.string.number_phone));
        binding.nameInput.setHint(R.string.number_phone);
        binding.nameInput.removeTextChangedListener(inputWatcher);
        // Same watcher swap as in setupEmailInput, so only one watcher is ever attached.
        inputWatcher = new PhoneVerificationWatcher(this);
        binding.nameInput.addTextChangedListener(inputWatcher);
        binding.nameInput.setOnFocusChangeListener((v, hasFocus) -> {
            binding.deleteImage.setVisibility((binding.nameInput.getText().length() > 0 && hasFocus) ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                binding.statusText.setVisibility(View.GONE);
                binding.hintText.setText(requireContext().getResources().getString(R.string.noti_phone_number_or_email));
            } else {
                if (binding.nameInput.length() > 0) {
                    String phoneValue = binding.nameInput.getText().toString();
                    String code = country.dialCode;
                    // Formatted with the current dialCode before validation, matching the save
                    // click's check.
                    String phone = DeviceUtils.formatPhone(code, phoneValue);

                    if (!DeviceUtils.isValidPhoneNumber(code, phone)) {
                        binding.statusText.setVisibility(View.VISIBLE);
                        binding.statusText.setText(R.string.valid_phone);
                        binding.nameInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
                        isInputValid = false;
                    } else {
                        isInputValid = true;
                    }
                }
            }
        });
    }

    /**
     * Shows country.dialCode with a leading '+', e.g. "+1" for a dial code of "1", plus the
     * country flag, then empties the input, so callers must set the text afterwards.
     */
    public final void showCountryCode() {
        binding.subtitleText.setText(String.format("+%s", country.dialCode));
        binding.avatarImage.setImageResource(country.getFlagResId());
        binding.nameInput.setText("");
    }

    /**
     * Uses the same "VERIFY_VALUE" key that initView reads back from the arguments.
     */
    public static VerificationMethodFragment newInstance(String mail) {
        VerificationMethodFragment fragment = new VerificationMethodFragment();
        Bundle args = new Bundle();
        args.putString("VERIFY_VALUE", mail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showAccount(Account account) {
        // Mode comes from DeviceUtils.isPhone rather than the regex in initView, and the stored
        // value is shown without removing "+84"; the text is set last because the setup call
        // clears the field.
        inputValue = account.phone;
        inputMode = DeviceUtils.isPhone(inputValue) ? 0 : 1;
        if (inputMode == 1) {
            setupEmailInput();
        } else {
            setupPhoneInput();
        }
        binding.nameInput.setText(inputValue);
    }

    @Override
    public void onEmailSelected() {
        inputMode = 1;
        binding.nameInput.requestFocus();
        // Only a real change rebuilds the field: with lastInputMode 0, choosing email gives 1 !=
        // 0, runs setupEmailInput and clears the text; choosing email again keeps what was typed.
        if (inputMode != lastInputMode) {
            setupEmailInput();
        }
    }

    @Override
    public void onPhoneSelected() {
        inputMode = 0;
        binding.nameInput.requestFocus();
        // Mirror of onEmailSelected, so reselecting phone keeps the current text.
        if (inputMode != lastInputMode) {
            setupPhoneInput();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached while the binding still exists; binding is nulled afterwards
        // so the fragment doesn't keep views past their lifetime.
        presenter.detachView();
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onDestroy() {
        // authMethodDialog is set only after actionLayout has been clicked, hence the null check.
        if (authMethodDialog != null) {
            authMethodDialog.dismiss();
        }
        super.onDestroy();
    }
}

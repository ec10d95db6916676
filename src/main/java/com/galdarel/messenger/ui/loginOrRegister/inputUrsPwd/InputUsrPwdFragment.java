/*
 * Shows a login form with username and password fields, validates the form's views, and connects
 * the fragment to a login presenter as its LoginView. onCreateView inflates the layout and builds
 * the binding. When a base component is available, it also builds the presenter and attaches the
 * fragment to it. setupViews then wires input filters, text watchers and click handlers, and these
 * keep the submit button enabled only while both fields hold text. The presenter reports back
 * through the overridden callbacks: loading state, server and invite errors, database dialogs and
 * device verification. Tablets get a quarter of the screen width as side padding, both on setup
 * and on configuration changes.
 */
package com.galdarel.messenger.ui.loginOrRegister.inputUrsPwd;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckInviteCodeResponse;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity;

import app.database.AppHelper;
import app.database.LocalStore;
import app.ui.binding.LoginFormBinding;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.Preconditions;
import app.login.device.DeviceAuthContract;
import app.login.device.DeviceAuthView;
import app.login.signin.InputPasswordDialog;
import app.login.signin.LoginPresenter;
import app.login.signin.LoginContract;
import app.login.signin.LoginView;
import app.chat.base.NotificationDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.ui.util.StringUtils;
import app.ui.util.AppUtils;
import app.common.helpers.CommonHelpers;

import java.util.Locale;

import javax.inject.Inject;

public class InputUsrPwdFragment extends BaseFragment implements LoginView {

    /**
     * Built by hand in onCreateView from the activity component, not filled by an injector, and
     * attached to this fragment there; onDestroyView detaches it.
     */
    @Inject
    public LoginContract<LoginView> presenter;

    /**
     * Flipped by each tap on helpImage. It starts true in setupViews, so the first tap takes the
     * visible branch.
     */
    public boolean passwordVisible;
    /**
     * Read from the arguments in onCreate. When non-empty, setupViews sends it to the presenter
     * for checking.
     */
    public String inviteCode;
    /**
     * Current language key from settings. The language switch replaces an empty value with one
     * derived from the device locale.
     */
    public String language;

    /**
     * Username text captured in beforeTextChanged, so afterTextChanged can tell whether the text
     * really changed.
     */
    public String previousUsername;
    /**
     * Language chosen by the last tap on the switch, always the opposite of language.
     */
    public String targetLanguage;

    /**
     * Holds every view of the form. It is set in onCreateView and cleared in onDestroyView, so
     * view callbacks must not run after that.
     */
    public LoginFormBinding binding;

    /**
     * The activity's device-authorization presenter (one per activity component); the QR dialog
     * reaches the host screen through it.
     */
    public DeviceAuthContract<DeviceAuthView> deviceAuthPresenter;

    /**
     * Stores the invite code under the same argument key that onCreate reads. The code is checked
     * once the views are set up.
     */
    public static InputUsrPwdFragment newInstanceWithInviteCode(String inviteCode) {
        Bundle args = new Bundle();
        args.putString("arg_extra_invite_code", inviteCode);
        InputUsrPwdFragment fragment = new InputUsrPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes an empty Bundle, so inviteCode stays null and setupViews makes no invite check.
     */
    public static InputUsrPwdFragment newInstance() {
        Bundle args = new Bundle();
        InputUsrPwdFragment fragment = new InputUsrPwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments can be null when the fragment is created without a factory; inviteCode then
        // stays null.
        if (getArguments() != null) {
            inviteCode = getArguments().getString("arg_extra_invite_code");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_username_password, container, false);

        CustomEditText edtPassword = view.findViewById(R.id.edt_password);
        CustomEditText edtUserName = view.findViewById(R.id.edt_user_name);
        ImageView imgClearPwd = view.findViewById(R.id.img_clear_pwd);
        ImageView imgClearUsername = view.findViewById(R.id.img_clear_username);
        ImageView imgShowPwd = view.findViewById(R.id.img_show_pwd);
        LinearLayout llInput = view.findViewById(R.id.ll_input);
        LinearLayout llSwitchLanguage = view.findViewById(R.id.ll_switch_language);
        RelativeLayout rlContent = view.findViewById(R.id.rl_content);
        RelativeLayout rlLogin = view.findViewById(R.id.rl_login);
        CustomTextView tvForgetPassword = view.findViewById(R.id.tv_forget_password);
        CustomTextView tvLanguageName = view.findViewById(R.id.tv_language_name);
        CustomPrimaryButton tvLogin = view.findViewById(R.id.tv_login);
        CustomTextView tvRegister = view.findViewById(R.id.tv_register);
        CustomTextView tvWarningMsg = view.findViewById(R.id.tv_warning_msg);

        // rl_content is optional; every other view must be present
        String missingId = null;
        // The chain stops at the first null view, so only one missing ID is reported even if
        // several are absent.
        if (edtPassword == null) {
            missingId = "edtPassword";
        } else if (edtUserName == null) {
            missingId = "edtUserName";
        } else if (imgClearPwd == null) {
            missingId = "imgClearPwd";
        } else if (imgClearUsername == null) {
            missingId = "imgClearUsername";
        } else if (imgShowPwd == null) {
            missingId = "imgShowPwd";
        } else if (llInput == null) {
            missingId = "llInput";
        } else if (llSwitchLanguage == null) {
            missingId = "llSwitchLanguage";
        } else if (rlLogin == null) {
            missingId = "rlLogin";
        } else if (tvForgetPassword == null) {
            missingId = "tvForgetPassword";
        } else if (tvLanguageName == null) {
            missingId = "tvLanguageName";
        } else if (tvLogin == null) {
            missingId = "tvLogin";
        } else if (tvRegister == null) {
            missingId = "tvRegister";
        } else if (tvWarningMsg == null) {
            missingId = "tvWarningMsg";
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root view is cast to RelativeLayout, so the layout's root element must be one.
        binding = new LoginFormBinding((RelativeLayout) view, edtPassword, edtUserName, imgClearPwd, imgClearUsername,
                imgShowPwd, llInput, llSwitchLanguage, rlContent, rlLogin, tvForgetPassword,
                tvLanguageName, tvLogin, tvRegister, tvWarningMsg);

        if (getActivity() != null) {
            getActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(getActivity(), R.color.black_alpha_30));
            // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens;
            // the layout stays put.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            // Outside dark mode the status bar icons are drawn dark for a light background; in
            // dark mode they are drawn light.
            if (!((BaseActivity)getActivity()).isDarkMode()) {
                WindowCompat.getInsetsController(getActivity().getWindow(), getActivity().getWindow().getDecorView()).setAppearanceLightStatusBars(true);
            } else {
                WindowCompat.getInsetsController(getActivity().getWindow(), getActivity().getWindow().getDecorView()).setAppearanceLightStatusBars(false);
            }
        }

        BaseComponent baseComponent = getBaseComponent();
        // Without a component no presenter is built or attached, so later presenter calls rely on
        // this branch having run.
        if (baseComponent != null) {
            ActivityComponentImpl component = (ActivityComponentImpl) baseComponent;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
            LocalStore localStore = component.appComponent.localStore();
            Preconditions.checkProvided(localStore);
            MessengerApi messengerApi = component.appComponent.messengerApi();
            Preconditions.checkProvided(messengerApi);
            // The scheduler comes from the activity module, while the store and API come from the
            // app component; each is checked as provided before use.
            LoginPresenter loginPresenter = new LoginPresenter<>(schedulerProvider, localStore, messengerApi);
            deviceAuthPresenter = component.listFactoryProvider.get();
            Preconditions.checkNotNull(loginPresenter);
            presenter = loginPresenter;
            // Views are bound before attachView, so the presenter finds a bound view as soon as it
            // is attached.
            unbinder = ButterKnife.bind(this, binding.rootView);
            presenter.attachView(this);
        }

        // The top padding equals the status bar height, which keeps the form below the status bar.
        binding.rootView.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);

        return binding.rootView;
    }

    /**
     * Shows clearUsernameIcon and helpImage only while the username field has text and focus.
     * Otherwise they are INVISIBLE, which keeps their layout space.
     */
    public final void updateClearIcons(Editable s) {
        binding.clearUsernameIcon.setVisibility(s.length() > 0 && binding.usernameInput.hasFocus() ? View.VISIBLE : View.INVISIBLE);
        binding.helpImage.setVisibility(s.length() > 0 && binding.usernameInput.hasFocus() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setupViews(View view) {
        setupBaseViews(view);
        language = AppHelper.getSettings().getLanguageKey();
        // Reset to true on each setup, whatever the field's current transformation.
        passwordVisible = true;
        int phoneCheck = 0;
        int usernameCheck = 0;
        Editable editable = binding.usernameInput.getText();
        // A null Editable leaves the flag at 0, which keeps the submit button disabled.
        if(editable != null) {
            if(editable.length() > 0) {
                phoneCheck = 1;
            } else {
                phoneCheck = 0;
            }
        }
        editable = binding.passwordInput.getText();
        if(editable != null) {
            if(editable.length() > 0) {
                usernameCheck = 1;
            } else {
                usernameCheck = 0;
            }
        }
        // Both fields must be non-empty. For example, a restored username with an empty password
        // leaves the button disabled.
        binding.submitButton.setEnableButton(phoneCheck != 0 && usernameCheck != 0);

        // If the inserted text contains any whitespace, the whole insertion is replaced by the
        // same text with its spaces removed. For example, "a b" becomes "ab". Returning null
        // accepts the text unchanged.
        InputFilter whitespaceFilter = (source, start1, end1, dest, dstart, dend) -> {
            for (int i = start1; i < end1; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return source.toString().replace(" ", "");
                }
            }
            return null;
        };
        // setFilters replaces any earlier filters. Input is capped at 16 characters after the
        // space removal.
        binding.passwordInput.setFilters(new InputFilter[]{whitespaceFilter, new InputFilter.LengthFilter(16)});

        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int phoneCheck = 0;
                int passwordCheck = 0;
                Editable editable = binding.usernameInput.getText();
                if(editable != null) {
                    if(editable.length() > 0) {
                        phoneCheck = 1;
                    } else {
                        phoneCheck = 0;
                    }
                }
               // Reads the password field again instead of s, but the result matches because s is
               // that field's text.
               binding.submitButton.setEnableButton((binding.passwordInput.getText().length() > 0 && phoneCheck != 0));

                int visibility = View.VISIBLE;
                // The clear-password icon appears only when there is text and the field is
                // focused. Both other cases give GONE.
                if (s.length() > 0 ) {
                    if (binding.passwordInput.hasFocus()) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.GONE;
                    }
                } else {
                    visibility = View.GONE;
                }
                binding.iconImage.setVisibility(visibility);
            }
        });

        // Losing focus hides the clear-password icon. Gaining focus also blanks the warning link
        // and hides it as INVISIBLE.
        binding.passwordInput.setOnFocusChangeListener((v, hasFocus) -> {
            int visibility = View.VISIBLE;
            if (binding.passwordInput.getText().length() > 0 && hasFocus) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            binding.iconImage.setVisibility(visibility);
            if(hasFocus) {
                binding.linkText.setText("");
                binding.linkText.setVisibility(View.INVISIBLE);
            }
        });

        // Applies the icon rules to any text already present before the watcher exists.
        if(binding.usernameInput.getText() != null) {
            updateClearIcons(binding.usernameInput.getText());
        }
        binding.usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before each edit, so previousUsername always holds the text as it was just
                // before the change.
                previousUsername = binding.usernameInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.submitButton.setEnableButton((binding.passwordInput.getText().length() > 0 && binding.usernameInput.getText().length() > 0));
                updateClearIcons(s);
                // Clears the warning link only on a real change. For example, setText with
                // identical content keeps the warning.
                if (!previousUsername.equals(s.toString())) {
                    binding.linkText.setText("");
                    binding.linkText.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Refreshing on focus change means leaving the field hides both icons, even with text
        // present.
        binding.usernameInput.setOnFocusChangeListener((v, hasFocus) -> updateClearIcons(binding.usernameInput.getText()));

        // drop any input that contains whitespace
        InputFilter whitespaceFilter2 = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.usernameInput.setFilters(new InputFilter[]{whitespaceFilter2});

        // The presenter drives loading and results through showLoading, hideLoading and the error
        // callbacks.
        binding.submitButton.setOnButtonClickListener(v -> {
            // The first argument is the username field lowercased and the second the password
            // trimmed; this order must match the parameters of presenter.login.
            presenter.login(binding.passwordInput.getText().toString().toLowerCase(Locale.ROOT), binding.usernameInput.getText().toString().trim());
        });

        // On phones the default layout padding applies until onConfigurationChanged runs.
        if(DeviceUtils.isTablet(requireContext())) {
            applyHorizontalPadding();
        }

        // Clearing the text fires the username watcher, which disables submit and hides the icons.
        binding.clearUsernameIcon.setOnClickListener(v -> {
            binding.usernameInput.setText("");
        });

        // Setting empty text fires the password watcher, which disables submit and hides this
        // icon.
        binding.iconImage.setOnClickListener(v -> {
            binding.passwordInput.setText("");
        });

        // Toggles the password field between plain and hidden text. The selection is moved back to
        // the end so the cursor stays after the last character once the transformation changes.
        binding.helpImage.setOnClickListener(v -> {
            // A null transformation shows the username field's text as typed; the else branch
            // hands the field to CommonHelpers.hidePassword.
            if (passwordVisible) {
                binding.usernameInput.setTransformationMethod(null);
                // The drawable is cleared to 0 before the new icon resource is set.
                binding.helpImage.setImageResource(0);
                binding.helpImage.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.hidePassword(binding.usernameInput);
                binding.helpImage.setImageResource(0);
                binding.helpImage.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            passwordVisible = !passwordVisible;
            // Runs in both branches, after the flag flips.
            binding.usernameInput.setSelection(binding.usernameInput.length());
        });

        // The host is cast to DeviceAuthView, so the hosting screen must implement it or the tap
        // throws ClassCastException.
        binding.titleText.setOnClickListener(v -> {
            ((DeviceAuthView) host).showConfirmation();
        });

        binding.footerText.setOnClickListener(v -> {
            // The dialog is shown only when its inner dialog object was created.
            InputPasswordDialog dialog = new InputPasswordDialog(this, requireContext());
            if (dialog.dialog != null) {
                dialog.dialog.show();
            }
        });

        binding.buttonLayout.setOnClickListener(v -> {
            // With an empty key, a device locale of "vi" or "vn" yields "vn" and every other
            // locale yields "en". Example: empty key, locale "vi", so language becomes "vn" and
            // targetLanguage "en".
            if (language.isEmpty()) {
                language = Locale.getDefault().getLanguage();
                if (language.equals("vn") || language.equals("vi")) {
                    language = "vn";
                } else {
                    language = "en";
                }
            }
            // Any value other than "en", including "vn", switches to "en".
            if (language.equals("en")) {
                targetLanguage = "vn";
            } else {
                targetLanguage = "en";
            }
            // The key is saved before applyLocale so the new locale picks it up. Any exception is
            // only printed, and the confirmation dialog is skipped.
            try {
                AppHelper.getSettings().setLanguageKey(targetLanguage);
                AppHelper.applyLocale(getContext());
                ((DeviceAuthView) host).showConfirmDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        if (!StringUtils.isEmpty(inviteCode)) {
            presenter.checkInviteCode(inviteCode);
        }
    }

    @Override
    public void showServerError(int httpCode) {
        // Codes other than 423 and 462 show nothing here.
        switch (httpCode) {
            case 423:
                showErrorMessage(R.string.desc_lock_account);
                break;
            case 462:
                showErrorMessage(R.string.desc_limit_otp);
                break;
        }
    }

    @Override
    public void showInviteError(int messageId) {
        // The anonymous ErrorDialog overrides onCancel with an empty body, so cancelling adds no
        // action.
        new ErrorDialog(getContext(), getString(messageId)) {
            @Override
            public void onCancel() {
            }
        }.dialog.show();
    }

    @Override
    public void showInviteCodeValid(CheckInviteCodeResponse response) {
        // The registration screen gets the token and token type from the invite response;
        // response.data must be non-null.
        Intent intent = RegisterActivity.createIntent(requireContext(), response.data.token, response.data.tokenType);
        // The activity starts only when baseActivity is set; otherwise the valid code leads
        // nowhere.
        if (baseActivity != null) {
            baseActivity.startActivityWithSlide(intent);
        }
    }

    @Override
    public void showDbError() {
        // Confirming asks the presenter to reset the session. The done button is relabeled to
        // offer creating a new database.
        NotificationDialog dialog = new NotificationDialog(getContext(), getString(R.string.error), getString(R.string.please_finish_app)) {
            @Override
            public void onConfirm() {
                presenter.resetSession();
            }
        };
        dialog.doneButton.setText(getString(R.string.create_new_db));
    }

    @Override
    public void showDbRetry() {
        // Confirming asks the presenter to count another failure; onRetryCounted restarts the app
        // through AppUtils.
        NotificationDialog dialog = new NotificationDialog(getContext(), getString(R.string.error), getString(R.string.please_try_restart_app)) {
            @Override
            public void onConfirm() {
                presenter.increaseFailCount();
            }
        };
        dialog.doneButton.setText(getString(R.string.try_again));
    }

    @Override
    public void showLoading() {
        binding.submitButton.startLoading();
    }


    @Override
    public void hideLoading() {
        binding.submitButton.stopLoading();
    }

    @Override
    public void showVerifyDialog(String key, String nonce, String method) {
        ((DeviceAuthView) host).showDeviceInfo(1,key,nonce,method);
    }

    @Override
    public void onSessionReset() {
    }

    @Override
    public void onRetryCounted() {
        // requireActivity throws if the fragment is no longer attached.
        AppUtils.restartApp(requireActivity());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Screen width changes with rotation, so tablets recompute the quarter-width padding. For
        // example, portrait width 1200 px gives 300 px on each side.
        super.onConfigurationChanged(newConfig);
        // Handle device rotation or configuration changes
        if(DeviceUtils.isTablet(requireContext())) {
            applyHorizontalPadding();
        } else {
            // Phones use a fixed 32 dp on both sides of the fields and the submit button.
            binding.fieldLayout.setPadding((int)AppUtils.dpToPx(requireContext(),32), 0, (int)AppUtils.dpToPx(requireContext(),32), 0);
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) binding.submitButton.getLayoutParams();
            buttonLayoutParams.setMarginEnd((int)AppUtils.dpToPx(requireContext(),32));
            buttonLayoutParams.setMarginStart((int)AppUtils.dpToPx(requireContext(),32));
            binding.submitButton.setLayoutParams(buttonLayoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // On tablets this replaces the black_alpha_30 navigation bar color set in onCreateView,
        // because onResume runs later.
        if(DeviceUtils.isTablet(requireContext())) {
            // Set navigation bar color
            requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white_half));
        }
    }

    @Override
    public void onDestroyView() {
        // hideLoading still uses binding, so it must run before binding is set to null.
        unbindViews();
        presenter.detachView();
        hideLoading();
        binding = null;
        super.onDestroyView();
    }

    /**
     * Each side gets a quarter of the screen width, leaving half for the content. For example,
     * 1600 px gives 400 px per side and 800 px for the fields.
     */
    public final void applyHorizontalPadding() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int horizontalPadding = screenWidth / 4;
        binding.fieldLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        // Access the RelativeLayout.LayoutParams of the submit button
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) binding.submitButton.getLayoutParams();
        // The submit button gets the same margins as the fields' padding, so both line up.
        buttonLayoutParams.setMarginEnd(horizontalPadding);
        buttonLayoutParams.setMarginStart(horizontalPadding);
        binding.submitButton.setLayoutParams(buttonLayoutParams);
    }
}

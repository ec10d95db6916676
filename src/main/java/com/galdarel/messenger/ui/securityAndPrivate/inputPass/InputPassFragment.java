/*
 * Collects a password and hands it to a ConfirmPresenter in one of two modes chosen by the pass
 * type argument. Mode 0 sends the password with the verification code and type to channel
 * verification, and mode 1 sends it alone to confirm removal of the master password. onCreateView
 * binds the views, builds the presenter from the host's component and attaches this fragment as
 * its view. onViewCreated then reads the arguments and sets texts, the input filter and listeners.
 * The presenter reports back through the ConfirmView methods, which set the activity result, open
 * the OTP screen through otpLauncher, or show error dialogs.
 */
package com.galdarel.messenger.ui.securityAndPrivate.inputPass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseActivity_ErrorMessage;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.profile.inputOTP.InputOTPVerifyActivity;

import app.database.LocalStore;
import app.ui.binding.InputFormBinding;
import app.ui.util.DeviceUtils;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.Preconditions;
import app.chat.base.NotificationDialog;
import app.ui.security.confirm.ConfirmContract;
import app.ui.security.confirm.ConfirmPresenter;
import app.ui.security.confirm.ConfirmView;
import app.scheduler.SchedulerProvider;
import app.common.helpers.CommonHelpers;
import app.network.api.MessengerApi;

import javax.inject.Inject;

public class InputPassFragment extends BaseFragment implements ConfirmView
{
    /**
     * 0: verify password
     * 1: remove master password
     */
    public int passType;
    public String verifyCode;
    public int type;
    @Inject
    public ConfirmContract<ConfirmView> presenter;

    public InputFormBinding binding;
    public boolean passwordVisible;
    public Handler handler;

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. When the OTP screen returns RESULT_OK, the host is given
     * RESULT_OK and a back press follows; any other result leaves this screen as it is.
     */
    public final ActivityResultLauncher<Intent> otpLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK ) {
                    requireActivity().setResult(Activity.RESULT_OK);
                    requireActivity().onBackPressed();
                    binding.submitButton.setEnableButton(false);
                }
            }
    );

    public InputPassFragment()
    {
        // This callback gives the host RESULT_OK or RESULT_CANCELED to match the launched screen's
        // result and then finishes it; any other result code is ignored.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                requireActivity().setResult(Activity.RESULT_OK);
            } else {
                if (result.getResultCode() != Activity.RESULT_CANCELED) {
                    return;
                }
                requireActivity().setResult(Activity.RESULT_CANCELED);
            }
            requireActivity().finish();
        });
    }

    /**
     * The pass mode is stored under a key distinct from the activity's extra name; onViewCreated
     * reads these same three keys back.
     */
    public static InputPassFragment newInstance(int inputPassType, int type, String verifyCode)
    {
        Bundle args = new Bundle();
        InputPassFragment fragment = new InputPassFragment();
        args.putInt("type_input_pass", inputPassType);
        args.putInt("type", type);
        args.putString("verify", verifyCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        if (requireActivity() instanceof InputPassActivity) {
            InputPassActivity activity = (InputPassActivity) requireActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Each required view is looked up by id, and a missing one throws at once with its name,
        // so a layout change fails here rather than later on a null field.
        View view = inflater.inflate(R.layout.fragment_input_pass_layout, container, false);
        CustomPrimaryButton btnContinue = view.findViewById(R.id.btn_continue);
        if (btnContinue == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("btnContinue"));
        }
        CustomEditText edtPass = view.findViewById(R.id.edt_pass);
        if (edtPass == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("edtPass"));
        }
        FrameLayout flHeader = view.findViewById(R.id.fl_header);
        if (flHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("flHeader"));
        }
        FrameLayout flSecurityContainer = view.findViewById(R.id.fl_security_container);
        if (flSecurityContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("flSecurityContainer"));
        }
        ImageView imgClearText = view.findViewById(R.id.img_clear_text);
        if (imgClearText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("imgClearText"));
        }
        ImageView imgShowText = view.findViewById(R.id.img_show_text);
        if (imgShowText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("imgShowText"));
        }
        ImageView ivBack = view.findViewById(R.id.iv_back);
        if (ivBack == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ivBack"));
        }
        ImageView ivLoadingIndicator = view.findViewById(R.id.iv_loading_indicator);
        if (ivLoadingIndicator == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("ivLoadingIndicator"));
        }
        RelativeLayout rlContent = view.findViewById(R.id.rl_content);
        if (rlContent == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("rlContent"));
        }
        RelativeLayout rlHeader = view.findViewById(R.id.rl_header);
        if (rlHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("rlHeader"));
        }
        RelativeLayout rlProgressLoading = view.findViewById(R.id.rl_progress_loading);
        if (rlProgressLoading == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("rlProgressLoading"));
        }
        CustomTextView tvDesc = view.findViewById(R.id.tv_desc);
        if (tvDesc == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvDesc"));
        }
        CustomTextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvTitle"));
        }
        CustomTextView tvValidPass = view.findViewById(R.id.tv_valid_pass);
        if (tvValidPass == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvValidPass"));
        }
        binding = new InputFormBinding((RelativeLayout) view, btnContinue, edtPass, flHeader, flSecurityContainer,
                imgClearText, imgShowText, ivBack, ivLoadingIndicator, rlContent, rlHeader,
                rlProgressLoading, tvDesc, tvTitle, tvValidPass);
        if(DeviceUtils.isTablet(requireContext())){
            Window window = requireActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, requireContext().getTheme()));
        }
        // The presenter is assembled by hand from the activity component's scheduler provider, API
        // and local store, then attached so its callbacks reach this fragment; without a component
        // none is built here.
        BaseComponent component = getDaggerComponent();
        if (component != null) {
            ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
            MessengerApi messengerApi = activityComponent.appComponent.messengerApi();
            Preconditions.checkNotNullFromComponent(messengerApi);
            LocalStore localStore = activityComponent.appComponent.localStore();
            Preconditions.checkNotNullFromComponent(localStore);
            ConfirmPresenter<ConfirmView> confirmPresenter = new ConfirmPresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkNotNullFromProvides(confirmPresenter);
            this.presenter = confirmPresenter;
            confirmPresenter.attachView(this);
        }

        return binding.root;
    }

    @Override
    public void onDestroyView()
    {
        hideKeyboard();
        // Detaching first stops presenter callbacks from reaching a view whose binding is about to
        // be cleared.
        presenter.detachView();
        binding = null;
        // Cancels the delayed focus task posted in onViewCreated so it cannot run after the
        // binding is cleared.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window resizes for the keyboard only while this fragment is resumed; onPause sets it
        // back to ADJUST_NOTHING.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // If a key is missing, the ints become -1 and the code null. With -1 neither case below
        // matches, so the layout's own texts stay and the submit button does nothing.
        if (getArguments() != null) {
            passType = getArguments().getInt("type_input_pass", -1);
            verifyCode = getArguments().getString("verify");
            type = getArguments().getInt("type", -1);
        }
        binding.thirdIcon.setVisibility(View.VISIBLE);
        binding.thirdIcon.setOnClickListener((view1)->{
            requireActivity().onBackPressed();
        });
        // Only the texts differ between the two modes; the action taken on submit is chosen by
        // passType again below.
        switch (passType) {
            case 0 -> {
                binding.hintText.setText(getString(R.string.input_hint_password));
                binding.titleText.setText(getString(R.string.text_change_verification_method_desc));
                binding.inputEdit.setHint(getString(R.string.password));
                binding.submitButton.setButtonText(getString(R.string.btn_continue));
            }
            case 1 -> {
                binding.hintText.setText(getString(R.string.remove_master_password));
                binding.titleText.setText(getString(R.string.remove_master_psw_desc));
                binding.inputEdit.setHint(getString(R.string.master_password));
                binding.submitButton.setButtonText(getString(R.string.btn_confirm));
            }
        }
        // passwordVisible starts true, so the first tap on the eye icon shows the text in plain
        // form and then flips the flag to false.
        passwordVisible = true;
        handler = new Handler();
        // After 300 ms the field takes focus and the soft keyboard is forced open; this is skipped
        // if the fragment has no activity by then.
        handler.postDelayed(() -> {
            binding.inputEdit.requestFocus();
            Activity activity = this.activity;
            if(activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }, 300);

        binding.inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only from two characters up: "a" leaves it disabled and "ab"
                // enables it. The clear and eye icons show whenever the field is non-empty.
                binding.submitButton.setEnableButton(s.length() > 1);
                if (!s.toString().isEmpty()) {
                    binding.secondIcon.setVisibility(View.VISIBLE);
                    binding.firstIcon.setVisibility(View.VISIBLE);
                }
                else {
                    binding.secondIcon.setVisibility(View.GONE);
                    binding.firstIcon.setVisibility(View.GONE);
                }
            }
        });

        // Rejects a whole insertion if it holds any whitespace. Typing a space or pasting "ab c"
        // adds nothing, while returning null keeps other input unchanged.
        InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        // setFilters replaces any filters already on the field, including any maxLength set from
        // the layout.
        binding.inputEdit.setFilters(new InputFilter[]{ inputFilter });

        binding.submitButton.setOnClickListener((view1) -> {
            switch (passType) {
                // Mode 0 verifies the channel with the code and type from the arguments plus the
                // trimmed password; mode 1 sends only the trimmed password for confirmation.
                case 0 -> presenter.verifyChannel(verifyCode, binding.inputEdit.getText().toString().trim(), type);
                case 1 -> presenter.confirmPassword(binding.inputEdit.getText().toString().trim());
            }
        });
        binding.firstIcon.setOnClickListener((view1) -> binding.inputEdit.setText(""));
        // Each tap toggles the field between plain and hidden text and swaps the eye icon, then
        // moves the cursor to the end of the text.
        binding.secondIcon.setOnClickListener((view1) -> {
            if (passwordVisible) {
                binding.inputEdit.setTransformationMethod(null);
                binding.secondIcon.setImageResource(0);
                binding.secondIcon.setImageResource(R.drawable.ic_eye_gr);
            }
            else {
                CommonHelpers.hidePassword(binding.inputEdit);
                binding.secondIcon.setImageResource(0);
                binding.secondIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            passwordVisible = !passwordVisible;
            binding.inputEdit.setSelection(binding.inputEdit.length());
        });
    }

    @Override
    public void showSuccess()
    {
        // Called by the presenter on success, so the host receives RESULT_OK and closes.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    @Override
    public void onPassReady(View view)
    {
        passwordVisible = true;
        showKeyboard(view);
    }

    @Override
    public void showRemainingAttempts(int message) {
        String title = getString(R.string.title_notification);
        String desc;
        // Only codes 462 and 423 produce a dialog, using the desc_limit_otp or desc_lock_account
        // text; any other code returns without showing anything.
        switch (message){
            case 462 -> desc = getString(R.string.desc_limit_otp);
            case 423 -> desc = getString(R.string.desc_lock_account);
            default -> {
                return;
            }
        }
        // The dialog's onCancel hook is overridden to do nothing.
        ErrorDialog dialog = new ErrorDialog(getContext(), desc, true) {
            @Override
            public void onCancel() {}
        };
        dialog.alertDialog.show();
    }

    //region// implement confirmView//
    @Override
    public void showRecoveryResult(String verify, String channel,String mode)
    {
        // Starts the OTP verification screen through otpLauncher so its result comes back to the
        // callback registered above, and slides it in from the right.
        Intent i = InputOTPVerifyActivity.createIntent(requireContext(), verify, channel, mode);
        otpLauncher.launch(i);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public void showRecoveryKeyError() {
        // The dialog's confirm action is empty, and only the done button label is set here.
        NotificationDialog dialog = new NotificationDialog(getContext(), getString(R.string.error), getString(R.string.forget_mst_pass_failed)) {
            @Override
            public void onConfirm() {
            }
        };
        dialog.doneButton.setText(getString(R.string.done));
    }
    @Override
    public void showErrorMessage(int message) {
        // message is a string resource id resolved through the host, which must be a BaseActivity
        // for the cast to succeed.
        BaseActivity activity = ((BaseActivity) requireActivity());
        String msg = activity.getString(message);
        BaseActivity_ErrorMessage dialog = new BaseActivity_ErrorMessage(activity, activity, msg);
        dialog.alertDialog.show();
    }
    //endregion//
}

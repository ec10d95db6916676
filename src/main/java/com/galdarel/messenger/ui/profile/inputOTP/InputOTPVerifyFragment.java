/*
 * Shows a one-time-code entry screen and drives verification through an OtpVerifyPresenter. A
 * submitted code goes to verifyChannel along with the verification value and the current token.
 * onVerifySuccess then asks the presenter to save the password, and onPasswordSaved finishes an
 * InputOTPVerifyActivity host with RESULT_OK. A 30-second countdown keeps the resend control
 * disabled; once it ends, tapping the control requests a new code, and showOtpToken stores the new
 * token. Back presses from either host activity reach handleBack, which asks for confirmation
 * before leaving.
 */
package com.galdarel.messenger.ui.profile.inputOTP;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.verificationCodeView.OtpTextView;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodActivity;

import app.chat.base.ConfirmDialog;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.binding.OtpCodeSetupBinding;
import e.i.a.o.s.callback.Callback;
import app.ui.otp.OtpVerifyContract;
import app.ui.otp.OtpVerifyPresenter;
import app.ui.otp.OtpVerifyView;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;

import javax.inject.Inject;

public class InputOTPVerifyFragment extends BaseFragment implements OtpVerifyView, VerificationMethodActivity.BackHandler {

    @Inject
    public OtpVerifyContract<OtpVerifyView> presenter;
    /**
     * The current resend countdown, cancelled in onDestroyView.
     */
    public CountDownTimer countDownTimer;
    /**
     * Whole seconds left on the countdown, and 0 once it has finished.
     */
    public int remainingSeconds;
    /**
     * A main-thread handler for the delayed input focus; its queue is emptied in onDestroyView.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These empty defaults hold until onCreate reads the arguments, and showOtpToken later
     * replaces the token after a resend.
     */
    public String otpToken = "";
    public String verifyValue = "";
    public String passValue = "";

    public OtpCodeSetupBinding binding;

    /**
     * onCreate reads these same keys back.
     */
    public static InputOTPVerifyFragment newInstance(String token, String verify, String pass) {

        Bundle args = new Bundle();
        args.putString("key_otp_token", token);
        args.putString("key_otp_verify", verify);
        args.putString("key_otp_pass", pass);

        InputOTPVerifyFragment fragment = new InputOTPVerifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_otp_verify, container, false);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ImageView ivLoadingIndicator;
        LinearLayout llInputOtp;
        LinearLayout llResendOtp;
        RelativeLayout rlContent;
        RelativeLayout rlHeader;
        RelativeLayout rlProgressLoading;
        AppCompatTextView tvChangeMethod;
        CustomTextView tvResendOtp;
        CustomTextView tvTitle;
        AppCompatTextView tvTitleDetail;
        CustomTextView tvValidPass;
        CustomTextView tvVerificationValue;
        OtpTextView verificationCodeView;
        String missingId;
        // Each of the fourteen required views is looked up in order, and the first one missing is
        // named in the exception at the end.
        if (null == ivBack) {
            missingId = "ivBack";
        } else if (null == (ivLoadingIndicator = view.findViewById(R.id.iv_loading_indicator))) {
            missingId = "ivLoadingIndicator";
        } else if (null == (llInputOtp = view.findViewById(R.id.ll_input_otp))) {
            missingId = "llInputOtp";
        } else if (null == (llResendOtp = view.findViewById(R.id.ll_resend_otp))) {
            missingId = "llResendOtp";
        } else if (null == (rlContent = view.findViewById(R.id.rl_content))) {
            missingId = "rlContent";
        } else if (null == (rlHeader = view.findViewById(R.id.rl_header))) {
            missingId = "rlHeader";
        } else if (null == (rlProgressLoading = view.findViewById(R.id.rl_progress_loading))) {
            missingId = "rlProgressLoading";
        } else if (null == (tvChangeMethod = view.findViewById(R.id.tv_change_method))) {
            missingId = "tvChangeMethod";
        } else if (null == (tvResendOtp = view.findViewById(R.id.tv_resend_otp))) {
            missingId = "tvResendOtp";
        } else if (null == (tvTitle = view.findViewById(R.id.tv_title))) {
            missingId = "tvTitle";
        } else if (null == (tvTitleDetail = view.findViewById(R.id.tv_title_detail))) {
            missingId = "tvTitleDetail";
        } else if (null == (tvValidPass = view.findViewById(R.id.tv_valid_pass))) {
            missingId = "tvValidPass";
        } else if (null == (tvVerificationValue = view.findViewById(R.id.tv_verification_value))) {
            missingId = "tvVerificationValue";
        } else if (null == (verificationCodeView = view.findViewById(R.id.verification_code_view))) {
            missingId = "verificationCodeView";
        } else {
            // The root must be a RelativeLayout, or this cast throws.
            RelativeLayout rootLayout = (RelativeLayout) view;
            binding = new OtpCodeSetupBinding(rootLayout, ivBack, ivLoadingIndicator, llInputOtp, llResendOtp, rlContent, rlHeader, rlProgressLoading, tvChangeMethod, tvResendOtp, tvTitle, tvTitleDetail, tvValidPass, tvVerificationValue, verificationCodeView);

            BaseComponent activityComponent = getActivityComponent();
            // Registers this fragment as the back handler of whichever supported host it sits in,
            // so the host's back press reaches handleBack.
            if ((getActivity() instanceof VerificationMethodActivity) && (VerificationMethodActivity) getActivity() != null) {
                VerificationMethodActivity activity = (VerificationMethodActivity) getActivity();
                activity.backHandler = this;
            } else if (getActivity() instanceof InputOTPVerifyActivity) {
                InputOTPVerifyActivity activity = (InputOTPVerifyActivity) getActivity();
                activity.methodListener = this;
            }
            // The presenter, the ButterKnife binding and the view attachment are set up only when
            // an activity component exists.
            if (null != activityComponent) {
                ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);
                LocalStore localStore = component.appComponent.getDataStore();
                Preconditions.checkNotNull(localStore);
                MessengerApi messengerApi = component.appComponent.getMessengerApi();
                Preconditions.checkNotNull(messengerApi);
                OtpVerifyPresenter<OtpVerifyView> presenter1 = new OtpVerifyPresenter<>(schedulerProvider, localStore, messengerApi);
                Preconditions.checkInjected(presenter1);
                presenter = presenter1;
                unbinder = ButterKnife.bind(this, binding.root);
                presenter.attachView(this);
            }
            return binding.root;
        }
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Override
    public boolean handleBack() {

        // Cancelling finishes the host activity, and confirming does nothing here. The method
        // returns false in every case.
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext()) {
            @Override
            public void onCancel() {
                requireActivity().finish();
            }

            @Override
            public void onConfirm() {
            }
        };
        confirmDialog.setConfirmStyle();
        confirmDialog.titleView.setText(getString(R.string.stop_authenticate_step));
        confirmDialog.setContent(getString(R.string.desc_popup_change_verification_method));
        confirmDialog.setButtonTexts(getString(R.string.pause_and_exit_register_step), getString(R.string.continue_register_step));
        confirmDialog.hideCantUndone();
        confirmDialog.show();

        return false;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the arguments exist, a missing key yields null and replaces the empty-string
        // default.
        if (null != getArguments()) {
            otpToken = getArguments().getString("key_otp_token");
            verifyValue = getArguments().getString("key_otp_verify");
            passValue = getArguments().getString("key_otp_pass");
        }

    }

    @Override
    public void setupViews(View view) {
        initViews(view);
        // On tablets the icon image shows a close mark.
        if (DeviceUtils.isTablet(requireContext())) {
            binding.iconImage.setImageResource(R.drawable.ic_white_close);
        }
        binding.actionText.setText(verifyValue);
        // After 500 ms the OTP input is cleared and focused. onDestroyView removes this pending
        // runnable before it nulls binding.
        if (null != handler) {
            handler.postDelayed(() -> {
                binding.otpInput.clear();
                binding.otpInput.focusInput();
            }, 500L);
        }
        binding.otpInput.setOtpListener(new Callback() {
            @Override
            public void onSubmit(@NonNull String value) {
                // Sends the verification value, the latest token and the entered code together.
                presenter.verifyChannel(verifyValue, otpToken, value);
            }

            @Override
            public void onConfirm() {

            }
        });
        // The countdown starts as soon as the screen is set up, so the resend control begins
        // disabled.
        startResendCountdown();
        binding.iconImage.setOnClickListener(view1 -> handleBack());
        // A resend uses the current token; a new one may later replace it through showOtpToken.
        binding.titleText.setOnClickListener(view1 -> presenter.requestOtp(otpToken));
    }

    @Override
    public void showErrorRes(int message) {
        // Shows the error below the title and clears the entered digits so the code can be typed
        // again.
        binding.subtitleText.setVisibility(View.VISIBLE);
        binding.subtitleText.setText(message);
        binding.otpInput.clearInput();
    }

    @Override
    public void showInfoRes(int resId) {
        // The toast is shown only when the fragment's activity reference is set.
        if (null != activity) {
            activity.showToast(activity.getString(resId));
        }
    }

    @Override
    public void showErrorCode(int errorCode) {
        final String title = getString(R.string.title_notification);
        String desc = "";
        // Only codes 423 and 462 have a message; any other code returns without showing a dialog.
        switch (errorCode) {
            case 423: {
                desc = getString(R.string.desc_lock_account);
            }
            break;
            case 462: {
                desc = getString(R.string.desc_limit_otp);
            }
            break;
            default:
                return;
        }
        ErrorDialog dialog = new ErrorDialog(getContext(), desc, true) {
            @Override
            public void onCancel() {
            }
        };
        dialog.dialog.show();
    }

    @Override
    public void onPasswordSaved() {
        // Only an InputOTPVerifyActivity host is finished here; under VerificationMethodActivity
        // this does nothing.
        if (requireActivity() instanceof InputOTPVerifyActivity) {
            InputOTPVerifyActivity activity = (InputOTPVerifyActivity) requireActivity();
            activity.finishWithResult();
        }
    }

    @Override
    public void showOtpToken(String token) {
        this.otpToken = token;
    }

    @Override
    public void onVerifySuccess() {
        // Passes verifyValue, not the entered code, to saveLocalPassword.
        presenter.saveLocalPassword(verifyValue);
    }

    @Override
    public void startResendCountdown() {
        // Disables resend for 30,000 ms with a tick every 1,000 ms, during which the control is
        // dimmed to 0.3 alpha and shows the formatted time left. Each call builds a new timer and
        // stores it in countDownTimer.
        binding.titleText.setEnabled(false);
        binding.otpInput.clearInput();
        countDownTimer = new CountDownTimer(30000L, 1000) {

            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 29,400 ms left gives 29.
                remainingSeconds = (int) (millisUntilFinished / 1000);
                String format = getContext().getResources().getString(R.string.btn_request_otp_color, AppUtils.formatClock(remainingSeconds));
                binding.titleText.setText(format);
                binding.titleText.setAlpha(0.3f);
            }

            public void onFinish() {
                // When the time runs out, the control is reset to full opacity and its plain label
                // and enabled again.
                remainingSeconds = 0;
                binding.titleText.setAlpha(1f);
                binding.titleText.setText(getString(R.string.btn_request_otp));
                binding.titleText.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void showTransactionError(int errorRes) {
        // After the user acknowledges the dialog, the input is cleared and refocused after the
        // same 500 ms delay used in setupViews.
        AppUtils.showConfirmDialog(getContext(), R.string.title_notification, errorRes, () -> {
            if (null != handler) {
                handler.postDelayed(() -> {
                    binding.otpInput.clear();
                    binding.otpInput.focusInput();
                }, 500L);
            }
        });

    }

    @Override
    public void onDestroyView() {
        // The timer and the queued runnables both touch binding, so they are stopped before
        // binding is set to null.
        hideKeyboard();
        presenter.detachView();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Makes the window resize when the keyboard opens, so the code input is not covered.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}

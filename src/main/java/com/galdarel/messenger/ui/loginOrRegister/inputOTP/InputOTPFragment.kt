/*
 * Shows a screen where the user types a one-time code sent to a phone number, an e-mail address or
 * an authenticator app. It serves registration (mode 0) and the other verification flows. onCreate
 * reads the mode, token, contact and password from the arguments that the companion factories put
 * there. onCreateView inflates the layout, builds the binding, registers the fragment as the host
 * activity's back handler, and creates and attaches the presenter. setupViews masks the contact,
 * starts the 30-second resend cooldown and wires the buttons and code input to presenter calls.
 * The presenter answers through the LoginOtpView callbacks, which show dialogs or store a new
 * token. onDestroyView cancels pending posts and the timer and detaches the presenter before
 * dropping the binding.
 */
package com.galdarel.messenger.ui.loginOrRegister.inputOTP

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowCompat

import butterknife.ButterKnife

import com.galdarel.messenger.R
import com.galdarel.messenger.base.BaseFragment
import com.galdarel.messenger.ui.customview.commonView.CustomTextView
import com.galdarel.messenger.ui.customview.verificationCodeView.OtpTextView
import com.galdarel.messenger.ui.dialog.ErrorDialog
import com.galdarel.messenger.ui.loginOrRegister.LoginOrRegisterActivity
import com.galdarel.messenger.ui.loginOrRegister.inputUrsPwd.InputUsrPwdFragment
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity

import app.database.LocalStore
import app.ui.binding.OtpCodeBinding

import app.di.component.ActivityComponentImpl
import app.di.module.ProvideDataStoreFactory
import app.network.api.MessengerApi
import app.util.Preconditions
import app.login.device.DeviceAuthView
import app.login.otp.OtpVerificationMethodDialog
import app.login.otp.LoginOtpPresenter
import app.login.otp.LoginOtpPresenterContract
import app.login.otp.LoginOtpView
import app.login.progress.ProgressView
import e.i.a.o.s.callback.Callback
import app.chat.base.NotificationDialog
import app.chat.base.ConfirmDialog
import app.scheduler.SchedulerProvider
import app.ui.util.DeviceUtils
import app.ui.util.AppUtils
import lib.ui.display.util.DisplayUtils

import javax.inject.Inject

class InputOTPFragment : BaseFragment(), LoginOtpView, LoginOrRegisterActivity.BackPressHandler, RegisterActivity.RegisterBackListener {

    /**
     * Holds the binding only between onCreateView and onDestroyView.
     */
    private var _binding: OtpCodeBinding? = null
    /**
     * Throws NullPointerException if read outside that window, for example from a late timer tick
     * or delayed post.
     */
    val binding: OtpCodeBinding get() = _binding!!

    /**
     * Assigned only inside the component block of onCreateView, so every later presenter call
     * relies on that component having been non-null.
     */
    @Inject
    lateinit var presenter: LoginOtpPresenterContract<LoginOtpView>

    // 0: registration, 1 and 2: the other verification flows (2 is the forgotten password flow)
    var otpMode = 0
    /**
     * Kept so that onDestroyView can cancel a running cooldown whose ticks write to the binding.
     */
    var timer: CountDownTimer? = null
    /**
     * Sent with requestOtp and verifyOtp in the non-registration modes, and replaced whenever
     * setOtpToken delivers a new one. It is null when the fragment was built by
     * newInstanceWithEmail, which never stores a token.
     */
    var token: String? = ""
    var isEmail = false
    var phone: String? = ""
    // 1: phone, 2: e-mail, 3: authenticator app
    var contactType = 0
    /**
     * Starts as a copy of contactType in setupViews and picks the layout in updateTitle. Both
     * values are handed to the verification-method dialog.
     */
    @JvmField
    var displayType = 0
    /**
     * Whole seconds left in the resend cooldown, set to 0 when it finishes.
     */
    var remainingSeconds = 0
    var password: String? = ""
    /**
     * Main-thread handler for the 500 ms delayed keyboard posts. It is nulled in onDestroyView, so
     * onCreateView creates a new one when the view is rebuilt.
     */
    var handler: Handler? = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_input_otp, container, false)
        // Needed when the view is recreated after onDestroyView has set the handler to null.
        if (handler == null) handler = Handler(Looper.getMainLooper())

        // every view of the layout is required; the first missing one is reported by its binding name
        fun missing(name: String) = NullPointerException("Missing required view with ID: $name")

        val ivBack = view.findViewById<ImageView>(R.id.iv_back) ?: throw missing("ivBack")
        val ivLoadingIndicator = view.findViewById<ImageView>(R.id.iv_loading_indicator) ?: throw missing("ivLoadingIndicator")
        val llInputOtp = view.findViewById<LinearLayout>(R.id.ll_input_otp) ?: throw missing("llInputOtp")
        val llResendOtp = view.findViewById<LinearLayout>(R.id.ll_resend_otp) ?: throw missing("llResendOtp")
        val rlContent = view.findViewById<RelativeLayout>(R.id.rl_content) ?: throw missing("rlContent")
        val rlHeader = view.findViewById<View>(R.id.rl_header) ?: throw missing("rlHeader")
        val rlProgressLoading = view.findViewById<RelativeLayout>(R.id.rl_progress_loading) ?: throw missing("rlProgressLoading")
        val tvChangeMethod = view.findViewById<AppCompatTextView>(R.id.tv_change_method) ?: throw missing("tvChangeMethod")
        val tvResendOtp = view.findViewById<CustomTextView>(R.id.tv_resend_otp) ?: throw missing("tvResendOtp")
        val tvTitle = view.findViewById<CustomTextView>(R.id.tv_title) ?: throw missing("tvTitle")
        val tvValidPass = view.findViewById<CustomTextView>(R.id.tv_valid_pass) ?: throw missing("tvValidPass")
        val tvVerificationValue = view.findViewById<CustomTextView>(R.id.tv_verification_value) ?: throw missing("tvVerificationValue")
        val verificationCodeView = view.findViewById<OtpTextView>(R.id.verification_code_view) ?: throw missing("verificationCodeView")

        // The root is cast to RelativeLayout, so the layout's top-level view must be one.
        _binding = OtpCodeBinding(
            view as RelativeLayout, ivBack, ivLoadingIndicator, llInputOtp, llResendOtp, rlContent,
            rlHeader, rlProgressLoading, tvChangeMethod, tvResendOtp, tvTitle, tvValidPass, tvVerificationValue,
            verificationCodeView
        )
        val activityComponent = component

        // Only LoginOrRegisterActivity and RegisterActivity hosts get a back hook and a divider
        // visibility. In any other activity both are left untouched.
        binding.also {
            if (activity is LoginOrRegisterActivity) {
                it.divider.visibility = View.VISIBLE
                activity?.let { activity -> (activity as LoginOrRegisterActivity).backPressHandler = this }
            } else if (activity is RegisterActivity) {
                activity?.let { activity -> (activity as RegisterActivity).backListener = this }
                it.divider.visibility = View.GONE
            }
        }

        activityComponent?.let { component ->
            val componentImpl = component as ActivityComponentImpl
            // The presenter is built by hand from the activity and app components, with each
            // dependency checked for null before use.
            val schedulerProvider: SchedulerProvider = ProvideDataStoreFactory.provide(componentImpl.activityModule)
            val localStore: LocalStore = componentImpl.appComponent.localStore()
            Preconditions.checkNotNullFromComponent(localStore)
            val messengerApi: MessengerApi = componentImpl.appComponent.messengerApi()
            Preconditions.checkNotNullFromComponent(messengerApi)
            val otpPresenter = LoginOtpPresenter<LoginOtpView>(schedulerProvider, localStore, messengerApi)
            Preconditions.checkNotNullFromProvides(otpPresenter)
            presenter = otpPresenter
            // The binding and attachView happen only when a component exists.
            unbinder = ButterKnife.bind(this, binding.root)
            presenter.attachView(this)
        }

        // light status bar icons
        activity?.let {
            WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars = false
        }

        // On phones the divider gets a top padding equal to the status bar height.
        if (!DeviceUtils.isTablet(context)) binding.divider.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(resources), 0, 0)
        return binding.root
    }

    override fun setupViews(view: View?) {
        setupUi(view)
        // Requires a non-null contact argument and lowercases it before the e-mail test. A
        // non-e-mail contact counts as phone (1) and never as authenticator (3).
        val contact = phone!!.lowercase()
        contactType = when {
            DeviceUtils.isEmail(contact) -> 2
            else -> 1
        }

        displayType = contactType
        phone?.let {
            binding.footerText.text = it
            // the middle of the contact is masked in these modes
            val footerText = with(otpMode) { this == 1 || this == 2 }
            val otpRegister = otpMode == 0
            binding.footerText.text = if ((otpRegister || footerText) && it.length > 6) it.replace(it.substring(3, it.length - 3), it.substring(3, it.length - 3).replace("(?s).".toRegex(), "*")) else it.lowercase()
        }

        // Underlines the "choose another method" link.
        binding.titleText.paintFlags = binding.titleText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.titleText.text = getString(R.string.choose_another_method)

        updateTitle()
        // Starts the cooldown at once, so the resend button is disabled for the first 30 seconds
        // after the screen appears.
        onResendSuccess()

        if (DeviceUtils.isTablet(requireContext())) {
            // On tablets only the registration and forgotten-password modes get a transparent
            // panel.
            if (otpMode == 2 || otpMode == 0) {
                binding.panelLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
            }
        }

        // The delay lets the view settle before the code is cleared and the keyboard is requested.
        handler?.postDelayed({ binding.otpInput.resetOtp(); binding.otpInput.showKeyboard() }, 500)

        binding.iconImage.setOnClickListener { handleBackPress() }

        // Registration resends to the number taken from the host's status text, and only when the
        // host is a RegisterActivity. Other modes request a new code with the current token.
        binding.primaryText.setOnClickListener {
            if (otpMode == 0) {
                if (activity is RegisterActivity) {
                    val phoneNumber = (baseActivity as ProgressView).getStatusText()
                    presenter.resendOtp(phoneNumber, otpMode, isEmail)
                }
            } else {
                presenter.requestOtp(token)
            }
        }

        binding.titleText.setOnClickListener {
            // The dialog receives this fragment along with the current contact and display types.
            OtpVerificationMethodDialog(this, requireContext(), contactType, displayType)
        }

        binding.otpInput.setOtpListener(object : Callback {
            // Fires when the code is complete. Registration hides the keyboard and confirms with
            // the status-text number, the code and the password, and only under RegisterActivity.
            // Every other mode verifies with the token, code, mode and password.
            override fun onSubmit(otp: String) {
                if (otpMode == 0) {
                    if (activity is RegisterActivity) {
                        val otpInput = binding.otpInput
                        val inputMethodManager = otpInput.context.getSystemService("input_method") as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(otpInput.windowToken, 0)
                        val phoneNumber = (baseActivity as ProgressView).getStatusText()
                        presenter.confirmRegister(phoneNumber, binding.otpInput.getOtp(), password)
                    }
                } else {
                    presenter.verifyOtp(token, binding.otpInput.getOtp(), otpMode, password)
                }
            }

            override fun onConfirm() {}
        })
    }

    /**
     * Both branches share the same title and differ only in the description, which is the
     * forgotten-password text in mode 2. Cancelling the dialog goes to the username/password
     * screen, confirming just closes it. The method always returns false.
     */
    override fun handleBackPress(): Boolean {
        val title: String
        val description: String
        if (otpMode == 2) {
            title = getString(R.string.title_forget_pwd)
            description = getString(R.string.desc_popup_otp_forget_pwd)
        } else {
            title = getString(R.string.title_forget_pwd)
            description = getString(R.string.desc_popup_otp)
        }

        object : ConfirmDialog(context) {
            override fun onConfirm() {}
            override fun onCancel() { openPasswordScreen(this@InputOTPFragment) }
        }.apply {
            this.titleView.text = title
            setContent(description)
            setButtonTexts(getString(R.string.pause_and_exit_register_step), getString(R.string.continue_register_step))
            hideCantUndone()
            show()
        }
        return false
    }

    /**
     * With showErrorText, the keyboard is hidden while the dialog is up. On cancel, the dialog
     * either finishes the activity or clears the code and reopens the keyboard after 500 ms.
     */
    override fun showAlert(resId: Int, finishActivity: Boolean, showErrorText: Boolean) {
        if (showErrorText) binding.otpInput.hideKeyboard()
        object : ErrorDialog(requireContext(), getString(resId), finishActivity) {
            override fun onCancel() {
                if (finishActivity) requireActivity().finish()
                else if (showErrorText) {
                    binding.otpInput.resetOtp()
                    handler?.postDelayed({ binding.otpInput.showKeyboard() }, 500)
                }
            }
        }.dialog.show()
    }

    override fun showSuccess(resId: Int) {
        // Skipped when there is no base activity.
        if (baseActivity != null) baseActivity.showToast(baseActivity.getString(resId))
    }

    /**
     * Shows the message inline above the input instead of in a dialog.
     */
    override fun showErrorText(resId: Int) {
        binding.actionText.visibility = View.VISIBLE
        binding.actionText.setText(resId)
        binding.otpInput.hideKeyboard()
    }

    override fun setOtpToken(token: String?) {
        this.token = token
    }

    /**
     * The host activity must implement DeviceAuthView, or the cast throws ClassCastException.
     */
    override fun onLoginKeysReady(keys: String, mobileId: String, devicePublicKey: String) {
        (baseActivity as DeviceAuthView).showDeviceDetails(keys, mobileId, devicePublicKey)
    }

    override fun showWarningText(resId: Int) {
        // After the user acknowledges the dialog, the code is cleared and the keyboard reopened
        // after 500 ms.
        AppUtils.showConfirmDialog(requireContext(), R.string.title_notification, resId) {
            handler?.postDelayed({ binding.otpInput.resetOtp(); binding.otpInput.showKeyboard() }, 500)
        }
    }

    /**
     * Only codes 462 and 423 produce a dialog. Any other code returns without showing anything,
     * for example 500.
     */
    override fun showServerError(code: Int) {
        val title = getString(R.string.title_notification)
        val description = when (code) {
            // too many OTP requests
            462 -> R.string.desc_limit_otp
            // account locked
            423 -> R.string.desc_lock_account
            else -> return
        }

        object : ErrorDialog(context, getString(description), true) {
            override fun onCancel() {
                // Either limit message ends on the username/password screen.
                openPasswordScreen(this@InputOTPFragment)
            }
        }.dialog.show()
    }

    override fun showKeyError() {
        // Confirming this dialog switches the host, which must be a DeviceAuthView, to its waiting
        // state.
        object : NotificationDialog(context, getString(R.string.error), getString(R.string.forget_pass_failed)) {
            override fun onConfirm() {
                (baseActivity as DeviceAuthView).showWaiting()
            }
        }.doneButton.text = getString(R.string.done)
    }

    override fun showPasswordPrompt() {
        object : NotificationDialog(context, getString(R.string.error), getString(R.string.please_finish_app)) {
            /**
             * Confirming asks the presenter to reset the local database and log in again.
             */
            override fun onConfirm() { presenter.resetDbAndLogin() }
        }.doneButton.text = getString(R.string.create_new_db)
    }

    override fun showPasswordSetup() {
        object : NotificationDialog(context, getString(R.string.error), getString(R.string.please_try_restart_app)) {
            /**
             * Confirming asks the presenter to retry the login.
             */
            override fun onConfirm() { presenter.retryLogin() }
        }.doneButton.text = getString(R.string.try_again)
    }

    override fun onDestroyView() {
        // Pending delayed posts are removed before the binding is cleared, so none of them runs
        // against a null binding.
        handler!!.removeCallbacksAndMessages(null)
        handler = null
        presenter.detachView()
        // Cancelled before the binding is cleared because onTick and onFinish write to the
        // binding.
        timer?.cancel()
        _binding = null
        super.onDestroyView()
    }

    override fun onResendSuccess() {
        // The button stays disabled until onFinish, and each call replaces the timer field with a
        // new 30-second timer.
        binding.primaryText.isEnabled = false
        binding.otpInput.hideKeyboard()
        // 30 second cooldown before another OTP can be requested
        timer = object : CountDownTimer(30000L, 1000) {
            override fun onFinish() {
                remainingSeconds = 0
                binding.primaryText.alpha = 1f
                binding.primaryText.text = getString(R.string.btn_request_otp)
                binding.primaryText.isEnabled = true
            }

            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 29,999 ms left shows as 29 seconds.
                remainingSeconds = (millisUntilFinished / 1000).toInt()
                binding.primaryText.text = requireContext().resources.getString(R.string.btn_request_otp_color, AppUtils.formatClock(remainingSeconds))
                binding.primaryText.alpha = .3f
            }
        }
        timer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the field defaults remain, which means mode 0 and empty strings. A
        // missing isEmail key reads as false and a missing string key as null.
        if (arguments != null) {
            otpMode = requireArguments().getInt("key_otp_mode")
            token = requireArguments().getString("key_otp_token")
            phone = requireArguments().getString("key_otp_phone")
            password = requireArguments().getString("key_otp_pass")
            isEmail = requireArguments().getBoolean("key_is_email")
        }
    }

    companion object {
        @JvmStatic
        fun newInstanceWithEmail(otpMode: Int, contact: String?, password: String?, isEmail: Boolean) =
            InputOTPFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt("key_otp_mode", otpMode)
                        putString("key_otp_phone", contact)
                        putString("key_otp_pass", password)
                        putBoolean("key_is_email", isEmail)
                    }
            }

        @JvmStatic
        fun newInstanceWithPassword(otpMode: Int, otpToken: String?, contact: String?, password: String?) =
            InputOTPFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt("key_otp_mode", otpMode)
                        putString("key_otp_token", otpToken)
                        putString("key_otp_phone", contact)
                        putString("key_otp_pass", password)
                    }
            }

        @JvmStatic
        fun openPasswordScreen(fragment: InputOTPFragment) {
            if (DeviceUtils.isTablet(fragment.requireContext())) {
                fragment.replaceFragment(InputUsrPwdFragment.newInstance(), true, -1, -1, -1, -1)
            } else
                fragment.replaceFragment(
                    InputUsrPwdFragment.newInstance(),
                    true,
                    R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left
                )
        }
    }

    override fun onResume() {
        super.onResume()

        // Tablets keep the layout fixed when the keyboard opens, while phones resize the window to
        // fit it.
        if (DeviceUtils.isTablet(requireContext())) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        } else requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Intentionally empty, so visibility hints have no effect on this fragment.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {}
    /**
     * Called through RegisterActivity.RegisterBackListener. Cancelling shows the host's progress,
     * which must be a ProgressView, and then performs the activity's normal back press. Confirming
     * only closes the dialog.
     */
    override fun onBackRequested() {
        val title = getString(R.string.stop_authenticate_step)
        val description = getString(R.string.stop_authenticate_description)
        object : ConfirmDialog(context) {
            override fun onCancel() {
                (baseActivity as ProgressView).setProgressVisible(true)
                requireActivity().onBackPressed()
            }

            override fun onConfirm() {}
        }.apply {
            this.titleView.text = title
            setContent(description)
            hideCancelButton()
            setButtonTexts(getString(R.string.pause_and_exit_register_step), getString(R.string.continue_register_step))
            hideCantUndone()
            show()
        }
    }

    /**
     * Types 1 and 2 show the code title with the contact visible. Type 3 shows the authenticator
     * title as HTML and hides the contact and content area. Any other value, such as 0, leaves the
     * views unchanged.
     */
    fun updateTitle() {
        when (displayType) {
            1, 2 -> {
                binding.secondaryText.text = getString(R.string.title_otp)
                binding.footerText.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.VISIBLE
            }

            3 -> {
                binding.secondaryText.text = Html.fromHtml(getString(R.string.title_otp_google_authenticator), HtmlCompat.FROM_HTML_MODE_LEGACY)
                binding.footerText.visibility = View.GONE
                binding.contentLayout.visibility = View.GONE
            }
        }
    }
}

/*
 * Drives the password-change form. onCreateView binds every view, throwing if a required one is
 * missing, then builds the presenter from the activity component and reads the master password
 * from the arguments. onViewCreated asks the presenter to load the account. setupViews wires three
 * whitespace-blocking inputs, their clear and show/hide icons, and the submit button. The two
 * static validators set rulesValid and confirmMatches, and the submit click checks both before
 * calling presenter.changePassword. showPasswordUpdated marks pendingSuccess and calls
 * reRegisterSip; the EventBus subscriber, registered only between onStart and onStop, then hides
 * the loader and notifies the host through PasswordUpdateCallback.
 */
package com.galdarel.messenger.ui.securityAndPrivate.changePassword;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.database.LocalStore;
import app.ui.binding.UpdatePasswordBinding;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.ui.password.update.OldPassWatcher;
import app.ui.password.update.OldPassFocusListener;
import app.ui.password.update.NewPassWatcher;
import app.ui.password.update.NewPassFocusListener;
import app.ui.password.update.ConfirmPassWatcher;
import app.ui.password.update.ConfirmPassFocusListener;
import app.ui.password.update.UpdatePasswordPresenterImpl;
import app.ui.password.update.UpdatePasswordPresenter;
import app.ui.password.update.UpdatePasswordView;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.network.api.MessengerApi;
import app.common.helpers.CommonHelpers;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdatePasswordFragment extends BaseFragment implements UpdatePasswordView {
    public UpdatePasswordBinding binding;

    @Inject public UpdatePasswordPresenter<UpdatePasswordView> presenter;

    /**
     * Copied from the loaded account's privateKey in onAccountLoaded; empty until then.
     */
    public String accountKey = "";
    /**
     * Set by validateConfirmPassword; the submit click requires it together with rulesValid.
     */
    public boolean confirmMatches;
    /**
     * Set by validateNewPassword; true only when the length rule and both Preconditions rule
     * checks pass.
     */
    public boolean rulesValid;
    public String masterPassword = "";
    /**
     * Toggle flags for the three eye icons. secondPasswordVisibleInit sets them all true, and true
     * means the next tap reveals the text.
     */
    public boolean oldPasswordVisible, newPasswordVisible, confirmPasswordVisible;
    /**
     * Stays null until onAccountLoaded runs; the submit click passes it unchanged to
     * changePassword.
     */
    public Account account;
    public PasswordUpdateCallback callback;

    /**
     * Set by showPasswordUpdated, so a later tag 43 or 44 event finishes the screen only after a
     * successful change.
     */
    public boolean pendingSuccess = false;

    /**
     * Implemented by the host activity; onAttach casts the context to this type.
     */
    public interface PasswordUpdateCallback {
        void onPasswordUpdated();
    }

    @Override
    public void onAccountLoaded(Account account) {
        this.account = account;
        accountKey = account.privateKey;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update_password, container, false);

        // Binds the required views; the first missing one is reported below
        String missingId;
        // Each failed lookup stores the view's name and breaks out of the labelled block. That
        // skips the binding and the return, so control reaches the throw below with missingId set.
        bindViews:
        {
            CustomPrimaryButton submitButton = (CustomPrimaryButton) rootView.findViewById(R.id.ctb_update_password);
            if (submitButton == null) { missingId = "ctbUpdatePassword"; break bindViews; }
            CustomEditText confirmPasswordEdit = (CustomEditText) rootView.findViewById(R.id.edt_confirm_password);
            if (confirmPasswordEdit == null) { missingId = "edtConfirmPassword"; break bindViews; }
            CustomEditText newPasswordEdit = (CustomEditText) rootView.findViewById(R.id.edt_new_password);
            if (newPasswordEdit == null) { missingId = "edtNewPassword"; break bindViews; }
            CustomEditText oldPasswordEdit = (CustomEditText) rootView.findViewById(R.id.edt_old_password);
            if (oldPasswordEdit == null) { missingId = "edtOldPassword"; break bindViews; }
            ImageView backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
            if (backIcon == null) { missingId = "ivBack"; break bindViews; }
            ImageView clearConfirmIcon = (ImageView) rootView.findViewById(R.id.iv_clear_confirm_pwd);
            if (clearConfirmIcon == null) { missingId = "ivClearConfirmPwd"; break bindViews; }
            ImageView clearNewIcon = (ImageView) rootView.findViewById(R.id.iv_clear_new_pwd);
            if (clearNewIcon == null) { missingId = "ivClearNewPwd"; break bindViews; }
            ImageView clearOldIcon = (ImageView) rootView.findViewById(R.id.iv_clear_old_pwd);
            if (clearOldIcon == null) { missingId = "ivClearOldPwd"; break bindViews; }
            ImageView showConfirmIcon = (ImageView) rootView.findViewById(R.id.iv_show_confirm_pwd);
            if (showConfirmIcon == null) { missingId = "ivShowConfirmPwd"; break bindViews; }
            ImageView showNewIcon = (ImageView) rootView.findViewById(R.id.iv_show_new_pwd);
            if (showNewIcon == null) { missingId = "ivShowNewPwd"; break bindViews; }
            ImageView showOldIcon = (ImageView) rootView.findViewById(R.id.iv_show_old_pwd);
            if (showOldIcon == null) { missingId = "ivShowOldPwd"; break bindViews; }
            LinearLayout changePassSuccessLayout = (LinearLayout) rootView.findViewById(R.id.ll_change_pass_success);
            if (changePassSuccessLayout == null) { missingId = "llChangePassSuccess"; break bindViews; }
            RelativeLayout changePasswordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_change_password);
            if (changePasswordLayout == null) { missingId = "rlChangePassword"; break bindViews; }
            RelativeLayout headerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_header);
            if (headerLayout == null) { missingId = "rlHeader"; break bindViews; }
            RelativeLayout inputPassLayout = (RelativeLayout) rootView.findViewById(R.id.rl_input_pass);
            if (inputPassLayout == null) { missingId = "rlInputPass"; break bindViews; }
            CustomTextView changePassView = (CustomTextView) rootView.findViewById(R.id.tv_change_pass);
            if (changePassView == null) { missingId = "tvChangePass"; break bindViews; }
            CustomTextView changePassErrorView = (CustomTextView) rootView.findViewById(R.id.tv_change_pass_error);
            if (changePassErrorView == null) { missingId = "tvChangePassError"; break bindViews; }
            RuleView firstRule = (RuleView) rootView.findViewById(R.id.tv_first_rule);
            if (firstRule == null) { missingId = "tvFirstRule"; break bindViews; }
            RuleView secondRule = (RuleView) rootView.findViewById(R.id.tv_second_rule);
            if (secondRule == null) { missingId = "tvSecondRule"; break bindViews; }
            RuleView thirdRule = (RuleView) rootView.findViewById(R.id.tv_third_rule);
            if (thirdRule == null) { missingId = "tvThirdRule"; break bindViews; }
            // tv_title is looked up without a null check, so a missing title is passed on as null
            // rather than reported.
            CustomTextView titleView = (CustomTextView) rootView.findViewById(R.id.tv_title);

            binding = new UpdatePasswordBinding((RelativeLayout) rootView, submitButton, confirmPasswordEdit,
                    newPasswordEdit, oldPasswordEdit, backIcon, clearConfirmIcon, clearNewIcon,
                    clearOldIcon, showConfirmIcon, showNewIcon, showOldIcon, changePassSuccessLayout,
                    changePasswordLayout, headerLayout, inputPassLayout, changePassView, changePassErrorView,
                    firstRule, secondRule, thirdRule, titleView);

            // Stops the activity window from resizing or panning for the soft keyboard while this
            // form is shown.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            // Builds the presenter from the activity component's scheduler, local store and API.
            // When getComponent returns null this block is skipped and the field keeps any
            // injected value.
            BaseComponent component = getComponent();
            if (component != null) {
                ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
                LocalStore localStore = activityComponent.appComponent.getLocalStore();
                Preconditions.checkNotNull(localStore);
                MessengerApi messengerApi = activityComponent.appComponent.getMessengerApi();
                Preconditions.checkNotNull(messengerApi);
                UpdatePasswordPresenterImpl<UpdatePasswordView> presenterImpl =
                        new UpdatePasswordPresenterImpl<>(schedulerProvider, localStore, messengerApi);
                Preconditions.checkNotNullProvided(presenterImpl);
                presenter = presenterImpl;
                // attachView links this fragment to the presenter; onDestroyView undoes the link
                // with detachView.
                presenterImpl.attachView(this);
            }
            if (getArguments() != null) {
                // Bundle.getString returns null when the key is absent, which replaces the empty
                // default.
                masterPassword = getArguments().getString("ARG_KEY_MASTER_PASSWORD");
            }
            return binding.root;
        }
        // Reached only through a break above; the message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void showError(String error) {
        // Ends the submit button's loading state before showing the error text in an info dialog,
        // so the user can submit again.
        binding.submitButton.stopLoading();
        AppUtils.showInfoDialog(getContext(), getString(R.string.title_notification), error);
    }

    @Override
    public void setupViews(View rootView) {
        // DeviceUtils adjusts the root view for the activity before any listener is wired.
        DeviceUtils.setupRootView(rootView, getActivity());
        secondPasswordVisibleInit();
    }

    /**
     * Static entry point that only delegates to clearRules.
     */
    public static void resetRules(UpdatePasswordFragment updatePasswordFragment) {
        updatePasswordFragment.clearRules();
    }

    /**
     * Sets the initial toggle state, shows the header and hides rowLayout. It then wires every
     * listener and focuses thirdEdit. Only setupViews calls it.
     */
    private void secondPasswordVisibleInit() {
        oldPasswordVisible = true;
        newPasswordVisible = true;
        confirmPasswordVisible = true;

        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.rowLayout.setVisibility(View.GONE);

        binding.submitButton.setOnButtonClickListener(new CustomPrimaryButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                // validateConfirmPassword runs fresh on each click and also resets all three rule
                // views. rulesValid is not recomputed here; it keeps whatever the last
                // validateNewPassword call left, and the presenter is called only when both flags
                // hold.
                validateConfirmPassword(UpdatePasswordFragment.this);
                if (rulesValid && confirmMatches) {
                    // The keyboard hides and the button spinner starts before the request;
                    // showError, dismissDialog and showPasswordUpdated each stop the spinner.
                    hideKeyboard();
                    binding.submitButton.startLoading();
                    // Sends the trimmed old password, then the trimmed new password, with
                    // masterPassword. The filters below already block typed whitespace.
                    presenter.changePassword(account, binding.thirdEdit.getText().toString().trim(), binding.secondEdit.getText().toString().trim(), masterPassword);
                }
            }
        });

        binding.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the activity's onBackPressed, so the confirmation-dialog rule
                // applies here too.
                requireActivity().onBackPressed();
            }
        });

        // getArguments() must be non-null here. In root mode on tablets, the back icon shows a close
        // drawable.
        if (getArguments().getBoolean("arg_key_is_root", false)) {
            if (DeviceUtils.isTablet(requireContext())) {
                binding.firstIcon.setImageResource(R.drawable.ic_white_close);
            }
        }


        // thirdEdit carries the OldPass watcher and focus listener, which matches its use as the
        // first password argument on submit.
        binding.thirdEdit.addTextChangedListener(new OldPassWatcher(this));
        binding.thirdEdit.setOnFocusChangeListener(new OldPassFocusListener(this));
        // If the inserted text holds any whitespace, the whole insertion is dropped. For example,
        // typing or pasting "ab c" adds nothing, while "abc" passes because returning null keeps
        // the source unchanged.
        binding.thirdEdit.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }});

        // secondEdit is the field validateNewPassword checks against the length and rule checks,
        // and the second password argument on submit.
        binding.secondEdit.addTextChangedListener(new NewPassWatcher(this));
        binding.secondEdit.setOnFocusChangeListener(new NewPassFocusListener(this));
        binding.secondEdit.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }});

        // firstEdit is the value validateConfirmPassword compares with secondEdit; it must be
        // non-empty to count as a match.
        binding.firstEdit.addTextChangedListener(new ConfirmPassWatcher(this));
        binding.firstEdit.setOnFocusChangeListener(new ConfirmPassFocusListener(this));
        binding.firstEdit.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }});

        // firstIcon also leads into the activity's back handling, so the same dialog rule applies.
        binding.firstIcon.setOnClickListener(view -> {
            getActivity().onBackPressed();
        });
        // Clear icons only empty their field; setText fires the attached TextWatcher like any
        // other edit.
        binding.fourthIcon.setOnClickListener(view -> {
            binding.thirdEdit.setText("");
        });
        // When the flag is true, removing the transformation shows plain text and sets the eye
        // icon; otherwise CommonHelpers hides the text again and sets the slashed icon. After
        // init, the first tap reveals and the second tap hides.
        binding.seventhIcon.setOnClickListener(view -> {
            if (oldPasswordVisible) {
                binding.thirdEdit.setTransformationMethod(null);
                binding.seventhIcon.setImageResource(0);
                binding.seventhIcon.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.hidePassword(binding.thirdEdit);
                binding.seventhIcon.setImageResource(0);
                binding.seventhIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            oldPasswordVisible = !oldPasswordVisible;
            // Moves the cursor back to the end after the transformation change, so further typing
            // appends.
            binding.thirdEdit.setSelection(binding.thirdEdit.length());
        });
        binding.thirdIcon.setOnClickListener(view -> {
            binding.secondEdit.setText("");
        });
        // Same reveal/hide toggle for secondEdit, driven by newPasswordVisible.
        binding.sixthIcon.setOnClickListener(view -> {
            if (newPasswordVisible) {
                binding.secondEdit.setTransformationMethod(null);
                binding.sixthIcon.setImageResource(0);
                binding.sixthIcon.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.hidePassword(binding.secondEdit);
                binding.sixthIcon.setImageResource(0);
                binding.sixthIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            newPasswordVisible = !newPasswordVisible;
            binding.secondEdit.setSelection(binding.secondEdit.length());
        });
        binding.secondIcon.setOnClickListener(view -> {
            binding.firstEdit.setText("");
        });
        // Same reveal/hide toggle for firstEdit, driven by confirmPasswordVisible.
        binding.fifthIcon.setOnClickListener(view -> {
            if (confirmPasswordVisible) {
                binding.firstEdit.setTransformationMethod(null);
                binding.fifthIcon.setImageResource(0);
                binding.fifthIcon.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.hidePassword(binding.firstEdit);
                binding.fifthIcon.setImageResource(0);
                binding.fifthIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            confirmPasswordVisible = !confirmPasswordVisible;
            binding.firstEdit.setSelection(binding.firstEdit.length());
        });

        // Initial focus goes to thirdEdit, the field with the OldPass listeners.
        binding.thirdEdit.requestFocus();
    }

    /**
     * Resets all three rule views; both validators call this first, so each run starts from a
     * blank state.
     */
    public final void clearRules() {
        binding.firstRule.reset();
        binding.secondRule.reset();
        binding.thirdRule.reset();
    }

    /**
     * newPassword holds firstEdit and confirmPassword holds secondEdit. An empty firstEdit gives
     * false with no rule shown, and equal texts make firstRule visible after its reset and give
     * true. For example, firstEdit "abc12345" against secondEdit "abc1234" shows firstRule as
     * INVALID with the mismatch text and gives false.
     */
    public static void validateConfirmPassword(UpdatePasswordFragment dialog) {
        dialog.clearRules();
        String newPassword   = dialog.binding.firstEdit.getText().toString();
        String confirmPassword = dialog.binding.secondEdit.getText().toString();

        if (newPassword.isEmpty()) {
            dialog.confirmMatches = false;
        } else if (confirmPassword.equals(newPassword)) {
            dialog.confirmMatches = true;
            dialog.binding.firstRule.setVisibility(View.VISIBLE);
        } else {
            dialog.binding.firstRule.setVisibility(View.VISIBLE);
            dialog.confirmMatches = false;
            // Show error if mismatch
            dialog.binding.firstRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.invalid_input_re_master_pwd), RuleView.RuleState.INVALID));
        }
    }

    /**
     * Shows all three rules as NORMAL, then for non-empty text marks each passing rule VALID. Only
     * the length check can set isPasswordSatisfied to true, and a failing second or third check
     * sets it back, so rulesValid is true only when all three pass. A 7-character text leaves
     * rulesValid false whatever the other checks return, and empty text leaves every rule NORMAL
     * and rulesValid false.
     */
    public static void validateNewPassword(UpdatePasswordFragment dialog) {
        dialog.clearRules();
        String passwordText = dialog.binding.secondEdit.getText().toString();
        boolean isPasswordSatisfied = false;
        dialog.binding.firstRule.setVisibility(View.VISIBLE);
        dialog.binding.secondRule.setVisibility(View.VISIBLE);
        dialog.binding.thirdRule.setVisibility(View.VISIBLE);

        dialog.binding.firstRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.first_input_password_rule), RuleView.RuleState.NORMAL));
        dialog.binding.secondRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.second_input_password_rule), RuleView.RuleState.NORMAL));
        dialog.binding.thirdRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.third_input_password_rule), RuleView.RuleState.NORMAL));

        if (!passwordText.isEmpty()) {
            // Length is counted in chars with 8 as the minimum, so "abcdefgh" passes this rule.
            if (dialog.binding.secondEdit.getText().length() >= 8) {
                dialog.binding.firstRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.first_input_password_rule), RuleView.RuleState.VALID));
                isPasswordSatisfied = true;
            } else {
                dialog.binding.firstRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.first_input_password_rule), RuleView.RuleState.NORMAL));
            }

            if (Preconditions.matchesSecondRule(passwordText)) {
                dialog.binding.secondRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.second_input_password_rule), RuleView.RuleState.VALID));
            } else {
                dialog.binding.secondRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.second_input_password_rule), RuleView.RuleState.NORMAL));
                isPasswordSatisfied = false;
            }

            if (Preconditions.matchesThirdRule(passwordText)) {
                dialog.binding.thirdRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.third_input_password_rule), RuleView.RuleState.VALID));
            } else {
                dialog.binding.thirdRule.setRuleData(new RuleView.RuleData(dialog.getString(R.string.third_input_password_rule), RuleView.RuleState.NORMAL));
                isPasswordSatisfied = false;
            }
        }
        dialog.rulesValid = isPasswordSatisfied;
    }

    @Override
    public void showPasswordUpdated() {

        binding.submitButton.stopLoading();
        pendingSuccess = true;

        showLoading();
        reRegisterSip();
    }

    @Override
    public String resolveString(int resId) {
        // getString needs an attached host, so an empty string is returned when the fragment is
        // detached.
        if (getActivity() != null) {
            return getString(resId);
        } else {
            return "";
        }
    }

    @Override
    public void dismissDialog() {
        binding.submitButton.stopLoading();
    }

    /**
     * Runs on the main thread and ignores events while presenter is null. Only tags 43 and 44 act:
     * they hide the loader, and they report to the host only once pendingSuccess is set. An event
     * that arrives before a successful change therefore only hides the loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue taggedValue) {
        if (presenter != null && taggedValue != null) {
            int tag = taggedValue.tag;
            Bundle data = new Bundle();
            data.putInt("sip_registry_arg", tag);

            if (tag == 43 || tag == 44) {
                hideLoading();
                if (pendingSuccess) {
                    callback.onPasswordUpdated();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement PasswordUpdateCallback the cast fails; the exception is
        // printed and callback keeps its previous value.
        try {
            callback = (PasswordUpdateCallback) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the presenter before the view is torn down, reversing the attachView in
        // onCreateView.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Starts the account load once the view exists; until onAccountLoaded runs, account stays
        // null.
        presenter.loadAccount();
    }
}

/*
 * Screen where the user types a new master password twice and submits it. validatePassword checks
 * the first field, marks three rule rows and sets passwordValid; checkPasswordMatch compares the
 * two fields, sets passwordsMatch and reuses the first rule row for a mismatch message. The update
 * button sends the request through the presenter only when both flags are true, and showSuccess
 * ends the activity with RESULT_OK. The presenter is built and attached in onCreateView, the
 * listeners are wired in setupViews, the presenter is detached in onDestroyView, and onResume
 * registers the fragment as the activity's keyboard-height listener.
 */
package com.galdarel.messenger.ui.securityAndPrivate.lorreRa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;

import app.common.helpers.CommonHelpers;
import app.database.LocalStore;
import app.ui.binding.SetupMasterPasswordBinding;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.Preconditions;
import app.chat.base.PasswordDialog;
import setupmasterpass.ui.callbacks.SetupMasterPassConfirmWatcher;
import setupmasterpass.ui.callbacks.SetupMasterPassFragmentListener;
import setupmasterpass.ui.callbacks.SetupMasterPassPasswordFocusListener;
import setupmasterpass.ui.callbacks.SetupMasterPassPasswordWatcher;
import setupmasterpass.ui.callbacks.UpdateMasterPassContract;
import setupmasterpass.ui.callbacks.UpdateMasterPassPresenter;
import setupmasterpass.ui.callbacks.UpdateMasterPassView;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

public class SetupMasterPasswordFragment extends BaseFragment implements UpdateMasterPassView, SetupMasterPasswordActivity.ContentListener {

    /**
     * Argument keys under which the activity stores the token and the current password.
     */
    public static final String TOKEN = "token";
    public static final String PASSWORD = "pass";

    @Inject
    public UpdateMasterPassContract<UpdateMasterPassView> presenter;

    /**
     * Filled from the arguments in setupViews and sent unchanged with each update request.
     */
    public String token = "";
    public String currentPassword = "";

    public SetupMasterPasswordBinding binding;

    /**
     * Eye-icon toggle flags. True means the next tap reveals the text, and both start true in
     * setupViews.
     */
    public boolean firstPasswordVisible;
    public boolean confirmPasswordVisible;

    /**
     * Set only by validatePassword and checkPasswordMatch; the update button goes ahead only when
     * both are true.
     */
    public boolean passwordValid;
    public boolean passwordsMatch;

    @Override
    public void setupViews(View view) {
        if (DeviceUtils.isTablet(requireActivity())) {
            view.setBackgroundResource(R.drawable.bg_dialog_tablet);
        }
        firstPasswordVisible = true;
        confirmPasswordVisible = true;
        initRootView(view);
        // With no arguments the fields keep their empty defaults; if arguments exist but a key is
        // missing, getString gives null.
        if (getArguments() != null) {
            token = getArguments().getString(TOKEN);
            currentPassword = getArguments().getString(PASSWORD);
        }
        // layout ban dau
        binding.inputPassLayout.setVisibility(View.VISIBLE);
        binding.changePassSuccessLayout.setVisibility(View.GONE);

        // click dong y
        binding.updatePasswordButton.setOnButtonClickListener(new CustomPrimaryButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // Runs the match check again on every click, but passwordValid is not recomputed
                // here and holds whatever the last validatePassword call set. With 'Passw0rd!' in
                // both fields passwordsMatch becomes true, and the request goes out only if
                // validatePassword had marked that text valid.
                verifyConfirmation(SetupMasterPasswordFragment.this);
                if (passwordValid && passwordsMatch) {
                    hideKeyboard();
                    // Starts the button's loading state before the request; the new password is
                    // sent trimmed, along with the token and the current password.
                    binding.updatePasswordButton.startLoading();
                    presenter.updateMasterPass(1, token, binding.newPasswordInput.getText().toString().trim(), currentPassword);
                }
            }
        });

        binding.newPasswordInput.addTextChangedListener(new SetupMasterPassPasswordWatcher(this));
        binding.newPasswordInput.setOnFocusChangeListener(new SetupMasterPassPasswordFocusListener(this));

        // Bloc le nhap khong loai ky tu spac
        InputFilter newPasswordFilter = (source, start, end, dest, dstart, dend) -> {
            // Rejects the whole inserted chunk if any character in it is whitespace. Pasting 'ab
            // c' adds nothing, while typing 'abc' keeps it, because returning null accepts the
            // source as is.
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.newPasswordInput.setFilters(new InputFilter[]{newPasswordFilter});
        binding.confirmPasswordInput.addTextChangedListener(new SetupMasterPassConfirmWatcher(this));
        // Every focus change resets the rule rows; the clear and show icons appear only while the
        // field has focus and holds text.
        binding.confirmPasswordInput.setOnFocusChangeListener((v, hasFocus) -> {
            refreshRules();
            binding.clearConfirmIcon.setVisibility(binding.confirmPasswordInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
            binding.showConfirmIcon.setVisibility(binding.confirmPasswordInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        });

        // Bloc le nhap khong loai ky tu spac
        InputFilter confirmPasswordFilter = (source, start, end, dest, dstart, dend) -> {
            // Same whitespace rule as the first field, applied to the confirm field.
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.confirmPasswordInput.setFilters(new InputFilter[]{confirmPasswordFilter});
        binding.confirmPasswordInput.setOnEditorActionListener((v, actionId, event) -> {
            // Masking with IME_MASK_ACTION keeps only the action bits. DONE checks the match,
            // hides the keyboard and drops focus; UNSPECIFIED returns false so default handling
            // runs; any other action is consumed without doing anything.
            switch (actionId & EditorInfo.IME_MASK_ACTION) {
                case EditorInfo.IME_ACTION_DONE:
                    checkPasswordMatch();
                    hideKeyboard();
                    binding.confirmPasswordInput.clearFocus();
                    break;
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                    return false;
            }
            return true;
        });
        // Finishes the activity without calling setResult.
        binding.changePassText.setOnClickListener(v -> requireActivity().finish());
        binding.backIcon.setOnClickListener(v -> {
            // Same cancel confirmation as the activity's back press. When the fragment has no
            // activity, the title and message fall back to empty strings.
            PasswordDialog d = new SetupMasterPassFragmentListener(this, requireContext());
            String title = getActivity() != null ? getString(R.string.title_cancel_set_up_master_pass) : "";
            String content = getActivity() != null ? getString(R.string.msg_cancel_setup_mst_pass) : "";
            d.titleView.setText(title);
            d.setContent(content);
            d.setButtonTexts(getResources().getString(R.string.no),
                    getResources().getString(R.string.agree));
            d.hideEditLayout();
            d.show();

        });

        binding.clearNewIcon.setOnClickListener(v -> binding.newPasswordInput.setText(""));
        // Reveals or masks the new password according to firstPasswordVisible, swaps the eye icon
        // to match, then flips the flag.
        binding.showNewIcon.setOnClickListener(v -> {
            // -- khi icon hien mat gach duoc ce
            if (firstPasswordVisible) {
                // -- hien thi noi dung
                binding.newPasswordInput.setTransformationMethod(null);

                // remove icon
                binding.showNewIcon.setImageResource(0);

                // change icon
                binding.showNewIcon.setImageResource(R.drawable.ic_eye_gr);

            } else {
                // -- hien thi key
                CommonHelpers.hidePassword(binding.newPasswordInput);

                // remove icon
                binding.showNewIcon.setImageResource(0);

                // change icon
                binding.showNewIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            // bien luu tru gia tri
            firstPasswordVisible = !firstPasswordVisible;

            // Puts the caret back at the end of the text after the display change.
            binding.newPasswordInput.setSelection(binding.newPasswordInput.length());
        });

        binding.clearConfirmIcon.setOnClickListener(v -> binding.confirmPasswordInput.setText(""));
        // Same toggle as the new-password field, driven by confirmPasswordVisible.
        binding.showConfirmIcon.setOnClickListener(v -> {
            if (confirmPasswordVisible) {
                // show pass
                binding.confirmPasswordInput.setTransformationMethod(null);
                // remove icon
                binding.showConfirmIcon.setImageResource(0);
                // change icon
                binding.showConfirmIcon.setImageResource(R.drawable.ic_eye_gr);
            } else {
                // show key
                CommonHelpers.hidePassword(binding.confirmPasswordInput);
                // remove icon
                binding.showConfirmIcon.setImageResource(0);
                // change icon
                binding.showConfirmIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            // bien luu tru gia tri
            confirmPasswordVisible = !confirmPasswordVisible;

            binding.confirmPasswordInput.setSelection(binding.confirmPasswordInput.length());
        });

        // All three rule rows start in the NORMAL state with their default texts.
        binding.firstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_password_rule), RuleView.RuleState.NORMAL));
        binding.secondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_password_rule), RuleView.RuleState.NORMAL));
        binding.thirdRule.setRuleData(new RuleView.RuleData(getString(R.string.third_input_password_rule), RuleView.RuleState.NORMAL));


    }

    /**
     * Resets all three rule rows. Both checks call this first, so no state from an earlier check
     * is left over.
     */
    public final void refreshRules() {
        binding.firstRule.reset();
        binding.secondRule.reset();
        binding.thirdRule.reset();
    }

    /**
     * Compares the two fields as typed, without trimming. Empty confirm text leaves passwordsMatch
     * false and shows no message. A mismatch, such as 'Abc!1234' against 'Abc!123', puts the
     * mismatch text into the first rule row in INVALID state; a match only makes that row visible.
     */
    public final void checkPasswordMatch() {
        refreshRules();
        String c = binding.confirmPasswordInput.getText().toString();
        if (c.isEmpty()) {
            passwordsMatch = false;
            return;
        }
        String p = binding.newPasswordInput.getText().toString();
        if (p.equals(c)) {
            passwordsMatch = true;
            binding.firstRule.setVisibility(View.VISIBLE);
        } else {
            binding.firstRule.setVisibility(View.VISIBLE);
            passwordsMatch = false;
            binding.firstRule.setRuleData(new RuleView.RuleData(getString(R.string.invalid_input_re_master_pwd), RuleView.RuleState.INVALID));
        }
    }


    /**
     * Static, so callbacks that hold the fragment can run it. All three rows are first shown as
     * NORMAL. Each rule that is met turns VALID, and each unmet rule stays NORMAL, never INVALID.
     * passwordValid is true only when the length is at least 8 and Preconditions reports both an
     * uppercase letter and a special character. For example, 'password1' passes the length rule at
     * 9 characters but has no uppercase letter, so passwordValid is false.
     */
    public static void validatePassword(SetupMasterPasswordFragment setupMasterPasswordFragment) {
        setupMasterPasswordFragment.refreshRules();
        String input = setupMasterPasswordFragment.binding.newPasswordInput.getText().toString();
        boolean result = false;
        boolean requireLengthRule = false;
        boolean requireUpperCaseRule = false;
        boolean requireSpecialCharacter = false;
        setupMasterPasswordFragment.binding.firstRule.setVisibility(View.VISIBLE);
        setupMasterPasswordFragment.binding.secondRule.setVisibility(View.VISIBLE);
        setupMasterPasswordFragment.binding.thirdRule.setVisibility(View.VISIBLE);
        setupMasterPasswordFragment.binding.firstRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.first_input_password_rule), RuleView.RuleState.NORMAL));
        setupMasterPasswordFragment.binding.secondRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.second_input_password_rule), RuleView.RuleState.NORMAL));
        setupMasterPasswordFragment.binding.thirdRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.third_input_password_rule), RuleView.RuleState.NORMAL));
        // Empty input stops here with all rows NORMAL and passwordValid false.
        if (input.isEmpty()) {
            setupMasterPasswordFragment.passwordValid = false;
            return;
        }
        // -- mat khau it nhat tu 8 ky tu
        if (setupMasterPasswordFragment.binding.newPasswordInput.getText().length() >= 8) {
            requireLengthRule = true;
            setupMasterPasswordFragment.binding.firstRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.first_input_password_rule), RuleView.RuleState.VALID));
        } else {
            setupMasterPasswordFragment.binding.firstRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.first_input_password_rule), RuleView.RuleState.NORMAL));
        }
        // -- mat khau chua it nhat 1 ky tu in hoa
        if (Preconditions.hasUpperCase(input)) {
            requireUpperCaseRule = true;
            setupMasterPasswordFragment.binding.secondRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.second_input_password_rule), RuleView.RuleState.VALID));
        } else {
            setupMasterPasswordFragment.binding.secondRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.second_input_password_rule), RuleView.RuleState.NORMAL));
        }
        // -- mat khau chua it nhat 1 ky tu dac biet
        if (Preconditions.hasSpecialChar(input)) {
            requireSpecialCharacter = true;
            setupMasterPasswordFragment.binding.thirdRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.third_input_password_rule), RuleView.RuleState.VALID));
        } else {
            setupMasterPasswordFragment.binding.thirdRule.setRuleData(new RuleView.RuleData(setupMasterPasswordFragment.getString(R.string.third_input_password_rule), RuleView.RuleState.NORMAL));
        }

        if (requireLengthRule && requireUpperCaseRule && requireSpecialCharacter) {
            result = true;
        }
        setupMasterPasswordFragment.passwordValid = result;
    }

    /**
     * Static wrapper that lets callbacks holding the fragment reset its rule rows.
     */
    public static void refreshRules(SetupMasterPasswordFragment setupMasterPasswordFragment) {
        setupMasterPasswordFragment.refreshRules();
    }

    /**
     * Static wrapper for the match check; the update button calls it on every click.
     */
    public static void verifyConfirmation(SetupMasterPasswordFragment setupMasterPasswordFragment) {
        setupMasterPasswordFragment.checkPasswordMatch();
    }

    /**
     * Reports RESULT_OK with an empty intent and closes the activity.
     */
    @Override
    public void showSuccess() {
        Intent intent = new Intent();
        requireActivity().setResult(Activity.RESULT_OK, intent);
        requireActivity().finish();
    }

    @Override
    public void onImeHeightChanged(int heightPx) {

    }


    /**
     * Detaches the presenter attached in onCreateView before the views are torn down.
     */
    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SetupMasterPasswordBinding.inflate(inflater, container, false);
        // ADJUST_NOTHING stops the window from resizing for the keyboard, so the keyboard height
        // reaches this screen only through the activity's inset listener and onImeHeightChanged.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        BaseComponent component = getComponent();
        // Without a component, no presenter is created or attached here and the field keeps its
        // earlier value.
        if (component != null) {
            // build the presenter from the activity component and attach this view
            ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(componentImpl.activityModule);
            MessengerApi messengerApi = componentImpl.appComponent.getMessengerApi();
            Preconditions.checkNotNull(messengerApi);
            LocalStore localStore = componentImpl.appComponent.getLocalStore();
            Preconditions.checkNotNull(localStore);
            UpdateMasterPassPresenter<UpdateMasterPassView> updatePresenter =
                    new UpdateMasterPassPresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkProvided(updatePresenter);
            presenter = updatePresenter;
            updatePresenter.attachView(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers as the activity's keyboard listener only when the host is
        // SetupMasterPasswordActivity, so the cast cannot fail under another host.
        if (requireActivity() instanceof SetupMasterPasswordActivity) {
            ((SetupMasterPasswordActivity) requireActivity()).contentListener = this;
        }
    }
}

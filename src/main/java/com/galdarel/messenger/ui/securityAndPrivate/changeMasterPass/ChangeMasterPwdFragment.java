/*
 * Drives a change-master-password screen with three password fields: the current password is sent
 * to the presenter's confirmPassword, and a new password must be typed again to match.
 * onCreateView finds every view by hand, builds the binding, then creates a presenter from the
 * activity component and attaches this fragment to it. setupListeners wires the fields, their
 * clear and eye icons, and the submit button, which first asks the presenter to confirm the
 * current password. The presenter answers through the view callbacks: onPasswordConfirmed checks
 * the new password again and then requests the change, and onMasterPassChanged closes the activity
 * with RESULT_OK.
 */
package com.galdarel.messenger.ui.securityAndPrivate.changeMasterPass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.database.LocalStore;
import app.ui.binding.RuleFormBinding;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.ViewUtils;
import app.chat.base.NotificationDialog;
import app.security.masterpass.MasterPassMvpView;
import app.security.masterpass.MasterPassOldTextWatcher;
import app.security.masterpass.MasterPassNewTextWatcher;
import app.security.masterpass.MasterPassNewFocusListener;
import app.security.masterpass.MasterPassConfirmTextWatcher;
import app.security.masterpass.MasterPassConfirmFocusListener;
import app.security.masterpass.MasterPassPresenter;
import app.security.masterpass.MasterPassMvpPresenter;
import app.scheduler.SchedulerProvider;
import app.common.helpers.CommonHelpers;
import app.network.api.MessengerApi;

import javax.inject.Inject;

/**
 * Acts as the view half of the master-password presenter pair, so every callback here runs on
 * behalf of the presenter attached in onCreateView.
 */
public class ChangeMasterPwdFragment extends BaseFragment implements MasterPassMvpView {

    /**
     * Field injection may fill this, but onCreateView replaces it with a newly built presenter
     * whenever an activity component is available.
     */
    @Inject
    public MasterPassMvpPresenter<MasterPassMvpView> presenter;

    /**
     * Holds the views found in onCreateView. Usage shows thirdInput as the current password,
     * secondInput as the new password and firstInput as its repeat. It is null once onDestroyView
     * has run.
     */
    public RuleFormBinding binding;

    /**
     * Each flag is true while the next tap on that field's eye icon removes the mask.
     * firstFieldVisible goes with thirdInput, secondFieldVisible with secondInput, and
     * thirdFieldVisible with firstInput.
     */
    public boolean firstFieldVisible;
    public boolean secondFieldVisible;
    public boolean thirdFieldVisible;
    /**
     * Set by checkConfirmMatch on every submit and on the keyboard's done action, and set to true
     * by onPasswordConfirmed. Submitting needs it together with newPasswordValid.
     */
    public boolean confirmMatches;
    /**
     * Written by validateInput, which applies only the length check and the two ViewUtils rules,
     * and again by the pattern check in onPasswordConfirmed.
     */
    public boolean newPasswordValid;

    @Override
    public void onMasterPassChanged() {
        // Runs after the presenter reports a completed change. The result code comes before finish
        // so the calling activity receives RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    @Override
    public void showEmptyRecoveryKeyError() {
        // The dialog shows the generic error title and the change-failed message, and its confirm
        // action does nothing.
        NotificationDialog notificationDialog = new NotificationDialog(getContext(), getString(R.string.error), getString(R.string.change_mst_pass_failed)) {
            @Override
            public void onConfirm() {
            }
        };
        // The label is set after construction through the dialog's public doneButton field.
        notificationDialog.doneButton.setText(getString(R.string.done));
    }

    @Override
    public void onPasswordConfirmed(ConfirmPassResponse data, String otp) {
        // The new password passes if the field is empty or the whole text matches: at least one
        // lowercase letter, one uppercase letter and one digit, 8 to 40 characters, drawn only
        // from letters, digits and the listed symbols. For example, "Abcdefg1" passes and
        // "abcdefg1" fails because it has no uppercase letter. The result recolours the field and
        // overwrites newPasswordValid.
        if (binding.secondInput.length() <= 0 || binding.secondInput.getText().toString().matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[0-9a-zA-Z!@#$%^&*/()'\"\\-_=+{}|?>.<,:;~`’\\[\\]\\\\]{8,40}$")) {
            newPasswordValid = true;
            binding.secondInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.setting_item_text_color));
        } else {
            newPasswordValid = false;
            binding.secondInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
        }
        // firstInput must equal secondInput exactly, case and all. On a mismatch only the colour
        // changes here, and confirmMatches keeps whatever value it already had.
        if (!binding.secondInput.getText().toString().equals(binding.firstInput.getText().toString())) {
            binding.firstInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
        } else {
            confirmMatches = true;
            binding.firstInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.setting_item_text_color));
        }
        // confirmMatches is only ever set to true in this method, never cleared, so a true left by
        // an earlier check still counts here. The new password is trimmed before sending, though the
        // comparisons above use the untrimmed text.
        if (newPasswordValid && confirmMatches)
            presenter.changePassword(1, data.token, binding.secondInput.getText().toString().trim(), data.recoveryKey, otp);
        else
            hideLoading();

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_change_master_password, container, false);
        String missingId;
        // Each required view is looked up in turn, and the first one missing stops the chain. Only
        // when all twenty-one are found does the binding get built.
        CustomPrimaryButton ctbUpdatePassword = (CustomPrimaryButton) view.findViewById(R.id.ctb_update_password);
        if (ctbUpdatePassword != null) {
            CustomEditText edtConfirmMasterPassword = (CustomEditText) view.findViewById(R.id.edt_confirm_master_password);
            if (edtConfirmMasterPassword != null) {
                CustomEditText edtNewMasterPassword = (CustomEditText) view.findViewById(R.id.edt_new_master_password);
                if (edtNewMasterPassword != null) {
                    CustomEditText edtOldPassword = (CustomEditText) view.findViewById(R.id.edt_old_password);
                    if (edtOldPassword != null) {
                        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
                        if (ivBack != null) {
                            ImageView ivClearConfirmMasterPwd = (ImageView) view.findViewById(R.id.iv_clear_confirm_master_pwd);
                            if (ivClearConfirmMasterPwd != null) {
                                ImageView ivClearNewMasterPwd = (ImageView) view.findViewById(R.id.iv_clear_new_master_pwd);
                                if (ivClearNewMasterPwd != null) {
                                    ImageView ivClearOldPwd = (ImageView) view.findViewById(R.id.iv_clear_old_pwd);
                                    if (ivClearOldPwd != null) {
                                        ImageView ivShowConfirmMasterPwd = (ImageView) view.findViewById(R.id.iv_show_confirm_master_pwd);
                                        if (ivShowConfirmMasterPwd != null) {
                                            ImageView ivShowNewMasterPwd = (ImageView) view.findViewById(R.id.iv_show_new_master_pwd);
                                            if (ivShowNewMasterPwd != null) {
                                                ImageView ivShowOldPwd = (ImageView) view.findViewById(R.id.iv_show_old_pwd);
                                                if (ivShowOldPwd != null) {
                                                    LinearLayout llChangePassSuccess = (LinearLayout) view.findViewById(R.id.ll_change_pass_success);
                                                    if (llChangePassSuccess != null) {
                                                        LinearLayout lnConfirm = (LinearLayout) view.findViewById(R.id.ln_confirm);
                                                        if (lnConfirm != null) {
                                                            RelativeLayout rlHeader = (RelativeLayout) view.findViewById(R.id.rl_header);
                                                            if (rlHeader != null) {
                                                                RelativeLayout rlInputPass = (RelativeLayout) view.findViewById(R.id.rl_input_pass);
                                                                if (rlInputPass != null) {
                                                                    CustomTextView tvChangePass = (CustomTextView) view.findViewById(R.id.tv_change_pass);
                                                                    if (tvChangePass != null) {
                                                                        CustomTextView tvChangePassError = (CustomTextView) view.findViewById(R.id.tv_change_pass_error);
                                                                        if (tvChangePassError != null) {
                                                                            RuleView tvFirstRule = (RuleView) view.findViewById(R.id.tv_first_rule);
                                                                            if (tvFirstRule != null) {
                                                                                RuleView tvSecondRule = (RuleView) view.findViewById(R.id.tv_second_rule);
                                                                                if (tvSecondRule != null) {
                                                                                    RuleView tvThirdRule = (RuleView) view.findViewById(R.id.tv_third_rule);
                                                                                    if (tvThirdRule != null) {
                                                                                        CustomTextView tvTitle = (CustomTextView) view.findViewById(R.id.tv_title);
                                                                                        if (tvTitle != null) {
                                                                                            // The root cast means the layout's root must be a
                                                                                            // RelativeLayout, otherwise a ClassCastException is
                                                                                            // thrown here.
                                                                                            binding = new RuleFormBinding((RelativeLayout) view, ctbUpdatePassword, edtConfirmMasterPassword, edtNewMasterPassword, edtOldPassword, ivBack, ivClearConfirmMasterPwd, ivClearNewMasterPwd, ivClearOldPwd, ivShowConfirmMasterPwd, ivShowNewMasterPwd, ivShowOldPwd, llChangePassSuccess, lnConfirm, rlHeader, rlInputPass, tvChangePass, tvChangePassError, tvFirstRule, tvSecondRule, tvThirdRule, tvTitle);
                                                                                            // SOFT_INPUT_ADJUST_NOTHING stops the window from
                                                                                            // resizing or panning when the keyboard opens, so
                                                                                            // the layout stays in place.
                                                                                            requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

                                                                                            // Builds and injects the presenter from the activity component.
                                                                                            BaseComponent component = getActivityComponent();
                                                                                            // With no activity component, this block is skipped
                                                                                            // and the presenter is not built or attached here.
                                                                                            if (component != null) {
                                                                                                ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
                                                                                                // The scheduler provider comes from the activity
                                                                                                // module, while the local store and the API come
                                                                                                // from the app component. Each is passed through a
                                                                                                // ViewUtils check before use.
                                                                                                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
                                                                                                LocalStore localStore = activityComponent.appComponent.localStore();
                                                                                                ViewUtils.requireNonNullProvision(localStore);
                                                                                                MessengerApi messengerApi = activityComponent.appComponent.messengerApi();
                                                                                                ViewUtils.requireNonNullProvision(messengerApi);
                                                                                                MasterPassPresenter<MasterPassMvpView> masterPassPresenter = new MasterPassPresenter<>(schedulerProvider, localStore, messengerApi);
                                                                                                ViewUtils.requireNonNullInstance(masterPassPresenter);
                                                                                                presenter = masterPassPresenter;
                                                                                                // Attaching this fragment lets the presenter's
                                                                                                // results come back through onPasswordConfirmed,
                                                                                                // onMasterPassChanged, showEmptyRecoveryKeyError and
                                                                                                // hideLoading.
                                                                                                masterPassPresenter.attachView(this);
                                                                                            }
                                                                                            return binding.rootView;
                                                                                        }
                                                                                        missingId = "tvTitle";
                                                                                    } else {
                                                                                        missingId = "tvThirdRule";
                                                                                    }
                                                                                } else {
                                                                                    missingId = "tvSecondRule";
                                                                                }
                                                                            } else {
                                                                                missingId = "tvFirstRule";
                                                                            }
                                                                        } else {
                                                                            missingId = "tvChangePassError";
                                                                        }
                                                                    } else {
                                                                        missingId = "tvChangePass";
                                                                    }
                                                                } else {
                                                                    missingId = "rlInputPass";
                                                                }
                                                            } else {
                                                                missingId = "rlHeader";
                                                            }
                                                        } else {
                                                            missingId = "lnConfirm";
                                                        }
                                                    } else {
                                                        missingId = "llChangePassSuccess";
                                                    }
                                                } else {
                                                    missingId = "ivShowOldPwd";
                                                }
                                            } else {
                                                missingId = "ivShowNewMasterPwd";
                                            }
                                        } else {
                                            missingId = "ivShowConfirmMasterPwd";
                                        }
                                    } else {
                                        missingId = "ivClearOldPwd";
                                    }
                                } else {
                                    missingId = "ivClearNewMasterPwd";
                                }
                            } else {
                                missingId = "ivClearConfirmMasterPwd";
                            }
                        } else {
                            missingId = "ivBack";
                        }
                    } else {
                        missingId = "edtOldPassword";
                    }
                } else {
                    missingId = "edtNewMasterPassword";
                }
            } else {
                missingId = "edtConfirmMasterPassword";
            }
        } else {
            missingId = "ctbUpdatePassword";
        }
        // Reached only when a lookup returned null. For example, if iv_back is absent but every
        // view checked before it exists, the message ends in "ivBack".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setupListeners(View view) {
        // Rules are reset before prepareView runs, so the screen starts with no rule feedback.
        hideRules();
        prepareView(view);
        // All three start true, so the first tap on each eye icon removes that field's mask.
        firstFieldVisible = true;
        secondFieldVisible = true;
        thirdFieldVisible = true;
        // The bottom bar is shown and the rules container is hidden from the start, whatever the
        // layout declares.
        binding.bottomBar.setVisibility(View.VISIBLE);
        binding.rulesContainer.setVisibility(View.GONE);
        binding.submitButton.setOnButtonClickListener(new CustomPrimaryButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                // The match check is run again on every tap, so edits made since the last check
                // count. newPasswordValid is not recomputed here.
                refreshConfirmState(ChangeMasterPwdFragment.this);
                if (newPasswordValid && confirmMatches) {
                    hideSoftKeyboardOnly();
                    binding.submitButton.startLoading();
                    // Only the current password is sent at this stage, trimmed. The presenter's
                    // answer arrives through onPasswordConfirmed, which then checks the new
                    // password and sends it.
                    presenter.confirmPassword(binding.thirdInput.getText().toString().trim(), 1);
                }
            }
        });
        binding.thirdInput.addTextChangedListener(new MasterPassOldTextWatcher(this));
        // Gaining or losing focus here hides any rule feedback left by the other fields.
        binding.thirdInput.setOnFocusChangeListener((v, hasFocus) -> {
            hideRules();
            // The clear and eye icons for this field appear only while it has focus and holds
            // text. For example, focusing an empty field keeps both hidden.
            binding.iconFourth.setVisibility(binding.thirdInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
            binding.iconSeventh.setVisibility(binding.thirdInput.getText().length() > 0 && hasFocus ? View.VISIBLE : View.GONE);
        });
        // Whitespace is rejected in all password fields.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // When the inserted chunk holds any whitespace, the whole chunk is dropped, not just
            // the space. Pasting "ab c" inserts nothing, while returning null keeps the input
            // unchanged.
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        // setFilters replaces the field's whole filter array, so any filter set earlier, such as a
        // max length from XML, no longer applies.
        binding.thirdInput.setFilters(new InputFilter[]{filter});
        binding.thirdInput.requestFocus();
        binding.secondInput.addTextChangedListener(new MasterPassNewTextWatcher(this));
        // Typing and focus changes on the new password go to separate listener classes that
        // receive this fragment.
        binding.secondInput.setOnFocusChangeListener(new MasterPassNewFocusListener(this));
        InputFilter filter1 = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        // The new password gets its own copy of the same whitespace filter.
        binding.secondInput.setFilters(new InputFilter[]{filter1});
        binding.firstInput.addTextChangedListener(new MasterPassConfirmTextWatcher(this));
        binding.firstInput.setOnFocusChangeListener(new MasterPassConfirmFocusListener(this));
        InputFilter filter2 = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.firstInput.setFilters(new InputFilter[]{filter2});
        binding.firstInput.setOnEditorActionListener((v, actionId, event) -> {
            // The mask keeps only the action bits, so flags combined into actionId do not change
            // which case is taken.
            switch (actionId & EditorInfo.IME_MASK_ACTION) {
                // Returning false leaves IME_NULL, such as a hardware enter key, to the default
                // handling.
                case EditorInfo.IME_NULL:
                    return false;
                // On done, the match is checked, the keyboard is closed and focus leaves the
                // field. Control then falls through to the default case, so the event is reported
                // as handled.
                case EditorInfo.IME_ACTION_DONE:
                    checkConfirmMatch();
                    hideSoftKeyboardOnly();
                    binding.firstInput.clearFocus();
                // Any other action is consumed without doing anything.
                default:
                    return true;
            }
        });
        // The header icon and backArea both go through the activity's back handling.
        binding.iconFirst.setOnClickListener(v -> requireActivity().onBackPressed());
        binding.iconFourth.setOnClickListener(v -> binding.thirdInput.setText(""));
        // Removing the transformation shows the text in plain form. CommonHelpers puts the mask
        // back, and the icon switches to match.
        binding.iconSeventh.setOnClickListener(v -> {
            if (firstFieldVisible) {
                binding.thirdInput.setTransformationMethod(null);
                // The image is cleared before the new drawable is set.
                binding.iconSeventh.setImageResource(0);
                binding.iconSeventh.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.applyPasswordMask(binding.thirdInput);
                binding.iconSeventh.setImageResource(0);
                binding.iconSeventh.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            firstFieldVisible = !firstFieldVisible;
            // The cursor is moved to the end so typing continues after the last character once the
            // mask changes.
            binding.thirdInput.setSelection(binding.thirdInput.length());
        });
        // The new-password field gets the same clear and eye-toggle pair, using secondFieldVisible
        // as its flag.
        binding.iconThird.setOnClickListener(v -> binding.secondInput.setText(""));
        binding.iconSixth.setOnClickListener(v -> {
            if (secondFieldVisible) {
                binding.secondInput.setTransformationMethod(null);
                binding.iconSixth.setImageResource(0);
                binding.iconSixth.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.applyPasswordMask(binding.secondInput);
                binding.iconSixth.setImageResource(0);
                binding.iconSixth.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            secondFieldVisible = !secondFieldVisible;
            binding.secondInput.setSelection(binding.secondInput.length());
        });
        // The repeat field gets the same pair, with thirdFieldVisible as its flag.
        binding.iconSecond.setOnClickListener(v -> binding.firstInput.setText(""));
        binding.iconFifth.setOnClickListener(v -> {
            if (thirdFieldVisible) {
                binding.firstInput.setTransformationMethod(null);
                binding.iconFifth.setImageResource(0);
                binding.iconFifth.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.applyPasswordMask(binding.firstInput);
                binding.iconFifth.setImageResource(0);
                binding.iconFifth.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            thirdFieldVisible = !thirdFieldVisible;
            binding.firstInput.setSelection(binding.firstInput.length());
        });
        binding.backArea.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });
    }

    /**
     * A static entry point that takes the fragment explicitly. The submit click uses it to rerun
     * checkConfirmMatch.
     */
    public static void refreshConfirmState(ChangeMasterPwdFragment fragment) {
        fragment.checkConfirmMatch();
    }

    /**
     * A static form of hideRules for code that holds the fragment only as a parameter.
     */
    public static void resetRules(ChangeMasterPwdFragment fragment) {
        fragment.hideRules();
    }

    /**
     * Resets all three rule views. Both checkConfirmMatch and validateInput call this first, so
     * feedback from one never stays behind when the other runs.
     */
    public final void hideRules() {
        binding.ruleLength.reset();
        binding.ruleCase.reset();
        binding.ruleDigit.reset();
    }

    /**
     * Compares the repeat field with the new password and reports the result in the ruleLength
     * slot.
     */
    public final void checkConfirmMatch() {
        hideRules();
        String confirmText = binding.firstInput.getText().toString();
        // An empty repeat field counts as not matching, and no rule is shown.
        if (confirmText.isEmpty()) {
            confirmMatches = false;
            return;
        }
        // On a match, ruleLength is made visible with no new data, so it shows whatever reset left
        // in it.
        if (binding.secondInput.getText().toString().equals(confirmText)) {
            confirmMatches = true;
            binding.ruleLength.setVisibility(View.VISIBLE);
        } else {
            // On a mismatch, the ruleLength view is reused to show the mismatch message in the
            // INVALID state.
            binding.ruleLength.setVisibility(View.VISIBLE);
            confirmMatches = false;
            binding.ruleLength.setRuleData(new RuleView.RuleData(getString(R.string.invalid_input_re_master_pwd), RuleView.RuleState.INVALID));
        }
    }

    /**
     * Shows the three new-password rules and sets newPasswordValid only when all of them pass.
     */
    public static void validateInput(ChangeMasterPwdFragment fragment) {
        fragment.hideRules();
        String password = fragment.binding.secondInput.getText().toString();
        boolean isValid = true;
        // All three rules are shown as NORMAL first, so an empty field shows the rules with none
        // marked as met.
        fragment.binding.ruleLength.setVisibility(View.VISIBLE);
        fragment.binding.ruleCase.setVisibility(View.VISIBLE);
        fragment.binding.ruleDigit.setVisibility(View.VISIBLE);
        fragment.binding.ruleLength.setRuleData(
                new RuleView.RuleData(fragment.getString(R.string.first_input_password_rule),
                        RuleView.RuleState.NORMAL)
        );
        fragment.binding.ruleCase.setRuleData(
                new RuleView.RuleData(fragment.getString(R.string.second_input_password_rule),
                        RuleView.RuleState.NORMAL)
        );
        fragment.binding.ruleDigit.setRuleData(
                new RuleView.RuleData(fragment.getString(R.string.third_input_password_rule),
                        RuleView.RuleState.NORMAL)
        );
        // An empty password skips every check and ends invalid.
        if (!password.isEmpty()) {
            // Only the minimum length is checked here. For example, "Abc1" has 4 characters, so it
            // stays NORMAL and the password is invalid. The 40-character cap and the allowed
            // character set are checked only in onPasswordConfirmed.
            if (fragment.binding.secondInput.getText().length() >= 8) {
                fragment.binding.ruleLength.setRuleData(
                        new RuleView.RuleData(fragment.getString(R.string.first_input_password_rule),
                                RuleView.RuleState.VALID)
                );
            } else {
                fragment.binding.ruleLength.setRuleData(
                        new RuleView.RuleData(fragment.getString(R.string.first_input_password_rule),
                                RuleView.RuleState.NORMAL)
                );
                isValid = false;
            }

            // A failed rule goes back to NORMAL, not INVALID, and clears isValid. Each rule is
            // still checked so that all three show their state.
            if (ViewUtils.meetsSecondPasswordRule(password)) {
                fragment.binding.ruleCase.setRuleData(
                        new RuleView.RuleData(
                                fragment.getString(R.string.second_input_password_rule),
                                RuleView.RuleState.VALID)
                );
            } else {
                fragment.binding.ruleCase.setRuleData(
                        new RuleView.RuleData(
                                fragment.getString(R.string.second_input_password_rule),
                                RuleView.RuleState.NORMAL)
                );
                isValid = false;
            }

            // The third rule uses the same pattern: VALID on a pass, NORMAL and invalid on a fail.
            if (ViewUtils.meetsThirdPasswordRule(password)) {
                fragment.binding.ruleDigit.setRuleData(
                        new RuleView.RuleData(
                                fragment.getString(R.string.third_input_password_rule),
                                RuleView.RuleState.VALID)
                );
            } else {
                fragment.binding.ruleDigit.setRuleData(
                        new RuleView.RuleData(
                                fragment.getString(R.string.third_input_password_rule),
                                RuleView.RuleState.NORMAL)
                );
                isValid = false;
            }
        } else {
            isValid = false;
        }
        // Each call overwrites the flag, so only the latest text counts.
        fragment.newPasswordValid = isValid;
    }

    @Override
    public void hideLoading() {
        // Ends the submit button's loading state started in the click handler. onPasswordConfirmed
        // calls this when it does not send the change.
        binding.submitButton.stopLoading();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the binding is cleared. onCreateView builds a new
        // presenter and binding if the view is created again.
        presenter.detachView();
        // Clearing the binding lets the destroyed view tree be released while the fragment
        // instance lives on.
        binding = null;
        super.onDestroyView();
    }

}

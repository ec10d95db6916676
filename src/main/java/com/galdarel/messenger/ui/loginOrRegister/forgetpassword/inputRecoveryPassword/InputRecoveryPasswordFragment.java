/*
 * Lets the user enter a new password and repeat it, then sends the new password to an
 * UpdatePasswordPresenter built in onCreateView. Along with it go the token, private key and
 * master password taken from the fragment arguments. onCreateView looks up thirteen child views by
 * id, throws a NullPointerException naming the first one missing, and wraps them with the root in
 * a RegistrationBinding. The code comments mark secondInput as the new password and firstInput as
 * the confirmation. Focus listeners set newPasswordValid and confirmPasswordValid when a field
 * loses focus, and the submit click re-checks that the two fields match. The presenter is called
 * only when both flags are true, and it reports back through the loading, error and success
 * callbacks, which return the host DeviceAuthView to its waiting state.
 */
package com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputRecoveryPassword;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.database.LocalStore;
import app.ui.binding.RegistrationBinding;
import app.di.component.ActivityComponentImpl;
import app.util.Preconditions;
import app.login.device.DeviceAuthContract;
import app.login.device.DeviceAuthView;
import app.login.recovery.RecoveryKeyTextWatcher;
import app.login.recovery.MasterPasswordTextWatcher;
import app.login.recovery.UpdatePasswordPresenter;
import app.login.recovery.UpdatePasswordContract;
import app.login.recovery.UpdatePasswordView;
import app.chat.base.NotificationDialog;
import app.chat.base.SuccessDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.common.helpers.CommonHelpers;

import javax.inject.Inject;

public class InputRecoveryPasswordFragment extends BaseFragment implements UpdatePasswordView {

    @Inject
    public UpdatePasswordContract<UpdatePasswordView> presenter;

    /**
     * Each Visible flag starts true and means the next eye tap reveals that field. Both Valid
     * flags start false and are set only by the focus listeners and the submit click.
     */
    public boolean newPasswordVisible, confirmPasswordVisible, newPasswordValid, confirmPasswordValid;
    public RegistrationBinding binding;
    /**
     * Copied from the arguments in onCreate and passed unchanged to updatePassword; each stays
     * null if the fragment was not made through newInstance.
     */
    public String token, privateKey, masterPassword;

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recovery_password, container, false);

        // Each lookup runs only if the one before it succeeded, so missingId ends up naming the
        // first absent view in this order.
        CustomEditText edtConfirmNewPassword = (CustomEditText) view.findViewById(R.id.edt_confirm_new_password);
        String missingId;
        if (edtConfirmNewPassword != null) {
            CustomEditText edtNewMasterPassword = (CustomEditText) view.findViewById(R.id.edt_new_master_password);
            if (edtNewMasterPassword != null) {
                AppCompatImageView imgClearConfirm = (AppCompatImageView) view.findViewById(R.id.img_clear_confirm);
                if (imgClearConfirm != null) {
                    View imgClearNewPwd = view.findViewById(R.id.img_clear_new_pwd);
                    if (imgClearNewPwd != null) {
                        AppCompatImageView imgShowConfirm = (AppCompatImageView) view.findViewById(R.id.img_show_confirm);
                        if (imgShowConfirm != null) {
                            AppCompatImageView imgShowNewPwd = (AppCompatImageView) view.findViewById(R.id.img_show_new_pwd);
                            if (imgShowNewPwd != null) {
                                ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
                                if (ivBack != null) {
                                    View rlHeader = view.findViewById(R.id.rl_header);
                                    if (rlHeader != null) {
                                        CustomTextView tvDescInput = (CustomTextView) view.findViewById(R.id.tv_desc_input);
                                        if (tvDescInput != null) {
                                            CustomPrimaryButton tvDone = (CustomPrimaryButton) view.findViewById(R.id.tv_done);
                                            if (tvDone != null) {
                                                CustomTextView tvValidNewMasterPassword = (CustomTextView) view.findViewById(R.id.tv_valid_new_master_password);
                                                if (tvValidNewMasterPassword != null) {
                                                    CustomTextView tvValidReMasterPassword = (CustomTextView) view.findViewById(R.id.tv_valid_re_master_password);
                                                    if (tvValidReMasterPassword != null) {
                                                        CustomTextView tvWarningMsg = (CustomTextView) view.findViewById(R.id.tv_warning_msg);
                                                        if (tvWarningMsg != null) {
                                                            // The inflated root must be a RelativeLayout, or
                                                            // this cast throws ClassCastException.
                                                            this.binding = new RegistrationBinding(
                                                                    (RelativeLayout) view,
                                                                    edtConfirmNewPassword,
                                                                    edtNewMasterPassword,
                                                                    imgClearConfirm,
                                                                    imgClearNewPwd,
                                                                    imgShowConfirm,
                                                                    imgShowNewPwd,
                                                                    ivBack,
                                                                    rlHeader,
                                                                    tvDescInput,
                                                                    tvDone,
                                                                    tvValidNewMasterPassword,
                                                                    tvValidReMasterPassword,
                                                                    tvWarningMsg
                                                            );
                                                            BaseComponent mBaseComponent = getComponent();
                                                            // Without a component, no presenter is built or
                                                            // attached and ButterKnife is not bound; the binding
                                                            // and padding setup still run.
                                                            if (mBaseComponent != null) {
                                                                ActivityComponentImpl component = (ActivityComponentImpl) mBaseComponent;
                                                                SchedulerProvider provider = ProvideDataStoreFactory.provide(component.activityModule);
                                                                LocalStore localStore = component.appComponent.getLocalStore();
                                                                // Fails fast if the component yields no local store
                                                                // or API, rather than passing null into the
                                                                // presenter.
                                                                Preconditions.checkNotNull(localStore);
                                                                MessengerApi api = component.appComponent.getMessengerApi();
                                                                Preconditions.checkNotNull(api);
                                                                UpdatePasswordPresenter passwordPresenter = new UpdatePasswordPresenter<>(provider, localStore, api);
                                                                DeviceAuthContract<DeviceAuthView> auth = component.listFactoryProvider.get();
                                                                Preconditions.checkNotNullProvided(passwordPresenter);
                                                                // The presenter is attached before it is stored in
                                                                // the field, so it already holds this view when the
                                                                // submit listener can first reach it.
                                                                passwordPresenter.attachView(this);
                                                                this.presenter = passwordPresenter;
                                                                this.unbinder = ButterKnife.bind(this, this.binding.rootView);
                                                            }
                                                            // On phones, binding.separator gets top padding
                                                            // equal to the status bar height, and its other
                                                            // sides are set to zero.
                                                            if (!DeviceUtils.isTablet(getContext())) {
                                                                binding.separator.setPadding(0, DisplayUtils.StatusBar.getHeight(getResources()), 0, 0);
                                                            }
                                                            return binding.rootView;
                                                        }
                                                        missingId = "tvWarningMsg";
                                                    } else {
                                                        missingId = "tvValidReMasterPassword";
                                                    }
                                                }else {
                                                    missingId = "tvValidNewMasterPassword";
                                                }
                                            }else {
                                                missingId = "tvDone";
                                            }
                                        }else {
                                            missingId = "tvDescInput";
                                        }
                                    } else {
                                        missingId = "rlHeader";
                                    }
                                } else {
                                    missingId = "ivBack";
                                }
                            } else {
                                missingId = "imgShowNewPwd";
                            }
                        } else {
                            missingId = "imgShowConfirm";
                        }
                    } else {
                        missingId = "imgClearNewPwd";
                    }
                } else {
                    missingId = "imgClearConfirm";
                }
            } else {
                missingId = "edtNewMasterPassword";
            }
        } else {
            missingId = "edtConfirmNewPassword";
        }
        // Reached only when a lookup returned null; for example, a layout without tv_done gives
        // "Missing required view with ID: tvDone".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Lets the password text watchers refresh the submit button state
    public static void refreshSubmitButton(InputRecoveryPasswordFragment fragment) {
        fragment.updateSubmitButton();
    }

    /**
     * These keys must match the ones read in onCreate; a fragment built with the bare constructor
     * leaves token, privateKey and masterPassword null.
     */
    public static InputRecoveryPasswordFragment newInstance(String token, String privateKey, String masterPassword) {
        Bundle args = new Bundle();
        args.putString("token_recovery_password", token);
        args.putString("private_key_recovery_password", privateKey);
        args.putString("master_password_recovery_password", masterPassword);
        InputRecoveryPasswordFragment fragment = new InputRecoveryPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            token = getArguments().getString("token_recovery_password");
            privateKey = getArguments().getString("private_key_recovery_password");
            masterPassword = getArguments().getString("master_password_recovery_password");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_NOTHING lets the keyboard cover the window without resizing or panning it. It is
        // set on the activity's window, not on this fragment's view.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only on tablets, the navigation bar colour is set again on every resume.
        if (DeviceUtils.isTablet(requireContext())) {
            requireActivity().getWindow().setNavigationBarColor(ContextCompat.getColor(requireContext(), R.color.white_half));
        }
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void setupViews(View view) {
        this.initBaseViews(view);
        newPasswordVisible = true;
        confirmPasswordVisible = true;
        // Focus is requested before the focus listener is attached, so this call does not run the
        // listener's validation.
        binding.secondInput.requestFocus();
        // Sets the initial enabled state from the fields' current text, before any watcher is
        // attached.
        updateSubmitButton();

        // New pwd
        binding.secondInput.addTextChangedListener(new RecoveryKeyTextWatcher(this));
        binding.secondInput.setOnFocusChangeListener((view1, arg2) -> {
            // Both icons for this field need text and focus. Per the click listeners below,
            // divider clears the text and actionIcon toggles masking.
            binding.actionIcon.setVisibility((binding.secondInput.getText().length() > 0) && arg2 ? View.VISIBLE : View.GONE);
            binding.divider.setVisibility((binding.secondInput.getText().length() > 0) && arg2 ? View.VISIBLE : View.GONE);
            if (!arg2) {
                // Empty text skips the check and counts as valid. Otherwise the text needs a
                // lowercase letter, an uppercase letter and a digit, and must be 8 to 40
                // characters taken from letters, digits and the listed symbols. "Abcdefg1" passes,
                // "abcdefg1" fails for lack of an uppercase letter, and "Abc1" fails on length.
                if((binding.secondInput.length() > 0 ) && (!binding.secondInput.getText().toString()
                        .matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[0-9a-zA-Z!@#$%^&*/()'\"\\-_=+{}|?>.<,:;~`’\\[\\]\\\\]{8,40}$"))) {
                    binding.hintText.setText(R.string.password_is_invalid);
                    binding.hintText.setVisibility(View.VISIBLE);
                    // An invalid new password is marked by recolouring its text, alongside the
                    // hint shown above.
                    binding.secondInput.setTextColor(ContextCompat.getColor(binding.secondInput.getContext(), R.color.valid_input));
                    newPasswordValid = false;
                }else {
                    //valid password
                    newPasswordValid = true;
                }
            } else {
                // On gaining focus, the description switches to the new-password text and any
                // earlier hint is hidden.
                binding.titleText.setText(getResources().getString(R.string.desc_new_password));
                binding.hintText.setVisibility(View.GONE);
            }
        });

        // Any whitespace rejects the whole inserted chunk: pasting "ab c" inserts nothing, while
        // "abc" returns null and is kept.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.secondInput.setFilters(new InputFilter[] { filter });

        // Confirm Pwd
        binding.firstInput.addTextChangedListener(new MasterPasswordTextWatcher(this));
        binding.firstInput.setOnFocusChangeListener((view1, arg2) -> {
            // backButton and avatarIcon belong to the confirmation field; per their click
            // listeners, backButton toggles masking and avatarIcon clears the text.
            binding.backButton.setVisibility((binding.firstInput.getText().length() > 0) && arg2 ? View.VISIBLE : View.GONE);
            binding.avatarIcon.setVisibility((binding.firstInput.getText().length() > 0) && arg2 ? View.VISIBLE : View.GONE);
            if (!arg2) {
                // An exact comparison with the new password. Two empty fields count as matching,
                // and "Abcdefg1" against "abcdefg1" does not.
                if (!binding.firstInput.getText().toString().equals(binding.secondInput.getText().toString())) {
                    binding.subtitleText.setText(R.string.password_confirm_is_incorrect);
                    binding.subtitleText.setVisibility(View.VISIBLE);
                    binding.firstInput.setTextColor(ContextCompat.getColor(binding.firstInput.getContext(), R.color.valid_input));
                    confirmPasswordValid = false;
                }else {
                    //valid password confirm
                    confirmPasswordValid = true;
                }
            } else {
                // On gaining focus, the mismatch message is hidden and the description switches to
                // the confirmation text.
                binding.subtitleText.setVisibility(View.GONE);
                binding.titleText.setText(getResources().getString(R.string.desc_confirm_pass));
            }
        });

        // Same whitespace rule as the new-password filter, so a typed space is dropped from the
        // confirmation too.
        InputFilter masterFilter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.firstInput.setFilters(new InputFilter[] { masterFilter });

        // Submit button
        binding.submitButton.setOnButtonClickListener(view1 -> {

            // The match is checked again on every click, because the new password may have changed
            // after the confirmation lost focus. Editing secondInput from "Abcdefg1" to "Abcdefg2"
            // would otherwise leave a stale true flag.
            if (!binding.secondInput.getText().toString().equals(binding.firstInput.getText().toString())) {
                binding.subtitleText.setText(R.string.password_confirm_is_incorrect);
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.firstInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
                confirmPasswordValid = false;
            }else {
                //valid confirm password
                confirmPasswordValid = true;
            }

            // newPasswordValid is set only in the focus listener, so the presenter is called only
            // after secondInput has lost focus at least once with acceptable or empty text.
            if (newPasswordValid && confirmPasswordValid) {
                // The filters keep whitespace out, so the trimmed text is the same text that was
                // checked against the pattern and the confirmation.
                String newPwd = binding.secondInput.getText().toString().trim();
                presenter.updatePassword(newPwd, token, privateKey, masterPassword);
            }
        });

        // Clears only the new password. confirmPasswordValid is not touched here and is evaluated
        // again on the next submit.
        binding.divider.setOnClickListener(view12 -> binding.secondInput.setText(""));

        binding.actionIcon.setOnClickListener(view12 -> {
            if (newPasswordVisible) {
                //show the password as plain text
                binding.secondInput.setTransformationMethod(null);//convert to text
                // Setting resource 0 first makes the next call load the drawable even if the same
                // id was set before.
                binding.actionIcon.setImageResource(0);
                binding.actionIcon.setImageResource(R.drawable.ic_eye_gr);
            } else {
                //mask the password again
                CommonHelpers.hidePassword(binding.secondInput);//convert to password
                binding.actionIcon.setImageResource(0);
                binding.actionIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            // The flag flips after acting, so it always names what the next tap will do.
            newPasswordVisible = !newPasswordVisible;
            // Puts the cursor back at the end of the text after the transformation change.
            binding.secondInput.setSelection(binding.secondInput.length());
        });
        // Clears only the confirmation field, leaving the new password and both flags as they
        // were.
        binding.avatarIcon.setOnClickListener(view13 -> binding.firstInput.setText(""));

        // Toggles masking of the confirmation field with its own flag, independent of the
        // new-password toggle.
        binding.backButton.setOnClickListener(view14 -> {
            if (confirmPasswordVisible) {
                //show the password as plain text
                binding.firstInput.setTransformationMethod(null);//convert to text
                binding.backButton.setImageResource(0);
                binding.backButton.setImageResource(R.drawable.ic_eye_gr);
            } else {
                //mask the password again
                CommonHelpers.hidePassword(binding.firstInput);//convert to password
                binding.backButton.setImageResource(0);
                binding.backButton.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            confirmPasswordVisible = !confirmPasswordVisible;
            binding.firstInput.setSelection(binding.firstInput.length());
        });
        //Navigate back
        binding.logo.setOnClickListener(view16 -> requireActivity().onBackPressed());

    }

    @Override
    public void showLoading() {
        // The spinner runs inside the submit button while the presenter works.
        binding.submitButton.startLoading();
    }

    @Override
    public void hideLoading() {
        binding.submitButton.stopLoading();
    }

    @Override
    public void showErrorMessage(int resId) {
        // Presenter errors appear inline in footerText and stay visible until the view is rebuilt.
        binding.footerText.setVisibility(View.VISIBLE);
        binding.footerText.setText(resId);
    }

    @Override
    public void showEmptyRecoveryKeyError() {
        // The dialog's confirm casts host to DeviceAuthView to show its waiting state; a host
        // without that interface makes the cast throw.
        NotificationDialog dialog = new NotificationDialog(getContext(), getString(R.string.error), getString(R.string.title_forget_pass_failed)) {
            @Override
            public void onConfirm() {
                ((DeviceAuthView) InputRecoveryPasswordFragment.this.host).showWaiting();
            }
        };
        dialog.doneButton.setText(getString(R.string.done));
    }

    @Override
    public void onUpdateSuccess() {
        // Confirming dismisses the dialog and then sends the host back to its waiting state, which
        // ends this screen's part of the flow.
        SuccessDialog dialog = new SuccessDialog(getContext()) {
            @Override
            public void onConfirm() {
                dismissDialog();
                ((DeviceAuthView) InputRecoveryPasswordFragment.this.host).showWaiting();
            }
        };
        // The title and button text are set before showDialog, so the dialog opens with the
        // success wording.
        dialog.titleTextView.setText(getString(R.string.title_forget_pass_success));
        dialog.confirmButton.setText(getString(R.string.btn_login_forget_pass_success));
        dialog.showDialog();
    }

    /**
     * Checks only emptiness; format and matching are left to the focus listeners and the submit
     * click. For example, "Abc" with an empty confirmation leaves the button disabled, while any
     * two non-empty values enable it. It reads binding, so it must not run after onDestroyView.
     */
    public final void updateSubmitButton() {
        // Enable the button only when both passwords are entered
        binding.submitButton.setEnableButton((!TextUtils.isEmpty(binding.secondInput.getText()) && !TextUtils.isEmpty(binding.firstInput.getText())));
    }
}

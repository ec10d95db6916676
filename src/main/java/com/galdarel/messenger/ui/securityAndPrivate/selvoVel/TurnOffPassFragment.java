/*
 * Takes a new password twice and asks the presenter to turn off the password once the input passes
 * the rule checks and both entries match. The request uses the token and current password handed
 * over in the fragment arguments. onCreateView inflates the binding and builds and attaches the
 * presenter, setUp wires the controls, and onDestroyView detaches the presenter. The watchers and
 * focus listeners are given this fragment, so they can reach its public fields, such as
 * hasValidRules and the visibility flags, which the click handlers here also use. Both fields
 * block whitespace, and each has a clear button and a show or hide toggle.
 */
package com.galdarel.messenger.ui.securityAndPrivate.selvoVel;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.binding.SetupMasterPasswordBinding;
import app.util.Preconditions;
import app.chat.base.PasswordDialog;
import turnoffpass.ui.callbacks.TurnOffPassContract;
import turnoffpass.ui.callbacks.TurnOffPassFragmentListener;
import turnoffpass.ui.callbacks.TurnOffPassPresenter;
import turnoffpass.ui.callbacks.TurnOffPassView;
import turnoffpass.ui.callbacks.TurnOffPassConfirmFocusListener;
import turnoffpass.ui.callbacks.TurnOffPassConfirmWatcher;
import turnoffpass.ui.callbacks.TurnOffPassPasswordFocusListener;
import turnoffpass.ui.callbacks.TurnOffPassPasswordWatcher;
import app.ui.util.DeviceUtils;
import app.common.helpers.CommonHelpers;

import javax.inject.Inject;

public class TurnOffPassFragment extends BaseFragment implements TurnOffPassView {
    /**
     * Starts false, so the update button sends nothing until this becomes true.
     */
    public boolean hasValidRules = false;
    public boolean isPasswordMatched = false;
    /**
     * True means the next tap on the eye icon reveals the text; setUp sets both flags to true.
     */
    public boolean isPasswordVisible;
    public boolean isConfirmVisible;
    public SetupMasterPasswordBinding binding;
    /**
     * setUp replaces this from the arguments, and a missing key there yields null, not this empty
     * default.
     */
    public String token = "";
    public String currentPassword = "";

    @Inject
    public TurnOffPassContract<TurnOffPassView> presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SetupMasterPasswordBinding.inflate(inflater, container, false);

        // Keeps the window from resizing or panning when the keyboard opens.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        BaseComponent component = getActivityComponent();
        // The presenter is built here from the activity component's scheduler, local store and
        // API, and it is attached to this fragment only when a component exists.
        if (component != null) {
            ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(componentImpl.activityModule);
            LocalStore localStore = componentImpl.appComponent.getLocalStore();
            Preconditions.checkNotNull(localStore);
            MessengerApi messengerApi = componentImpl.appComponent.getMessengerApi();
            Preconditions.checkNotNull(messengerApi);
            TurnOffPassPresenter<TurnOffPassView> turnOffPassPresenter = new TurnOffPassPresenter<>(schedulerProvider, localStore, messengerApi);
            presenter = turnOffPassPresenter;
            turnOffPassPresenter.attachView(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in onCreateView.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUp(View view) {
        if (DeviceUtils.isTablet(requireActivity())) {
            view.setBackgroundResource(R.drawable.bg_dialog_tablet);
        }

        isPasswordVisible = true;
        isConfirmVisible = true;
        setupCommonView(view);
        // The hosting activity stores these values under token and pass.
        if (getArguments() != null) {
            this.token = getArguments().getString("token");
            this.currentPassword = getArguments().getString("pass");
        }

        binding.inputPassLayout.setVisibility(View.VISIBLE);
        binding.changePassSuccessLayout.setVisibility(View.GONE);
        binding.updatePasswordButton.setOnButtonClickListener(new CustomPrimaryButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                // The match check runs on every click, compares the untrimmed texts and recolors
                // the confirm field to show the result.
                if (!binding.confirmPasswordInput.getText().toString().equals(binding.newPasswordInput.getText().toString())) {
                    binding.confirmPasswordInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.valid_input));
                    isPasswordMatched = false;
                } else {
                    binding.confirmPasswordInput.setTextColor(ContextCompat.getColor(requireContext(), R.color.setting_item_text_color));
                    isPasswordMatched = true;
                }

                // Example: the rules are valid and both fields hold abc123, so the keyboard hides,
                // the button shows loading and turnOffPass receives 1, the token, abc123 and the
                // current password.
                if (hasValidRules && isPasswordMatched) {
                    hideKeyboard();
                    binding.updatePasswordButton.startLoading();
                    presenter.turnOffPass(1, token, binding.newPasswordInput.getText().toString().trim(),currentPassword);
                }
            }
        });

        binding.newPasswordInput.addTextChangedListener(new TurnOffPassPasswordWatcher(this));
        binding.newPasswordInput.setOnFocusChangeListener(new TurnOffPassPasswordFocusListener(this));
        // Rejects a whole insertion if any character in it is whitespace, so pasting ab c inserts
        // nothing; returning null keeps the inserted text unchanged.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.newPasswordInput.setFilters(new InputFilter[]{filter});

        binding.confirmPasswordInput.addTextChangedListener(new TurnOffPassConfirmWatcher(this));
        binding.confirmPasswordInput.setOnFocusChangeListener(new TurnOffPassConfirmFocusListener(this));
        // Same whitespace rule for the confirm field.
        InputFilter filterCf = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        binding.confirmPasswordInput.setFilters(new InputFilter[]{filterCf});

        // Tapping this text closes the whole host activity, not only the fragment.
        binding.changePassText.setOnClickListener(v -> {
            requireActivity().finish();
        });

        binding.backIcon.setOnClickListener(v -> {
            // A confirmation dialog that shows only a message with cancel and accept buttons; what
            // those buttons do is in TurnOffPassFragmentListener.
            PasswordDialog dialog = new TurnOffPassFragmentListener(this, requireContext());
            String title = "";
            // The title and message fall back to empty when the fragment is no longer attached to
            // an activity.
            if (getActivity() != null) {
                title = getString(R.string.title_setup_master_pass);
            }
            dialog.titleView.setText(title);
            String msg = "";
            if (getActivity() != null) {
                msg = getString(R.string.msg_cancel_setup_mst_pass);
            }
            dialog.setContent(msg);
            dialog.setButtonTexts(getResources().getString(R.string.cancel), getResources().getString(R.string.accept));

            dialog.hideEditLayout();
            dialog.show();
        });

        binding.clearPasswordIcon.setOnClickListener(v -> {
            // Setting empty text also reaches the text watcher on this field.
            binding.newPasswordInput.setText("");
        });

        binding.showNewIcon.setOnClickListener(v -> {
            // On the first tap the flag is true, so the transformation is removed and the text
            // shows; the next tap hides it again.
            if (isPasswordVisible) {
                binding.newPasswordInput.setTransformationMethod(null);
                binding.showNewIcon.setImageResource(0);
                binding.showNewIcon.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.hidePassword(binding.newPasswordInput);
                binding.showNewIcon.setImageResource(0);
                binding.showNewIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            isPasswordVisible = !isPasswordVisible;
            // Puts the cursor back at the end of the text after the switch.
            binding.newPasswordInput.setSelection(binding.newPasswordInput.length());
        });

        binding.clearConfirmIcon.setOnClickListener(v -> {
            binding.confirmPasswordInput.setText("");
        });

        binding.showConfirmIcon.setOnClickListener(v -> {
            // Same toggle for the confirm field, driven by isConfirmVisible.
            if (isConfirmVisible) {
                binding.confirmPasswordInput.setTransformationMethod(null);
                binding.showConfirmIcon.setImageResource(0);
                binding.showConfirmIcon.setImageResource(R.drawable.ic_eye_gr);
            } else {
                CommonHelpers.hidePassword(binding.confirmPasswordInput);
                binding.showConfirmIcon.setImageResource(0);
                binding.showConfirmIcon.setImageResource(R.drawable.ic_gray_eyeslashed);
            }
            isConfirmVisible = !isConfirmVisible;
            binding.confirmPasswordInput.setSelection(binding.confirmPasswordInput.length());
        });

        // All three rule rows start in the NORMAL state before any input is checked.
        binding.firstRule.setRuleData(new RuleView.RuleData(getString(R.string.first_input_password_rule), RuleView.RuleState.NORMAL));
        binding.secondRule.setRuleData(new RuleView.RuleData(getString(R.string.second_input_password_rule), RuleView.RuleState.NORMAL));
        binding.thirdRule.setRuleData(new RuleView.RuleData(getString(R.string.third_input_password_rule), RuleView.RuleState.NORMAL));
    }


}

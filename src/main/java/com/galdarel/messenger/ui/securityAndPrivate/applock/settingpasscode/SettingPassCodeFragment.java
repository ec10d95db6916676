/*
 * Settings screen for the app lock: it shows the auto-lock timeout, a fingerprint toggle, and
 * links to change or turn off the passcode. Views are looked up by hand into a
 * SettingsItemsBinding, and a ToggleLockPresenter built from the activity component serves the
 * toggle and the timeout label. Changing or turning off the passcode opens InputPassCodeFragment:
 * on tablets inside InputPasscodeActivity, whose RESULT_OK reaches the two launchers, and on
 * phones pushed into the same container. The presenter calls back through setToggleChecked and
 * showTimeoutLabel.
 */
package com.galdarel.messenger.ui.securityAndPrivate.applock.settingpasscode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.autoLock.AutoLockBottomSheet;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode.InputPassCodeFragment;
import com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode.InputPasscodeActivity;

import app.database.AppHelper;
import app.database.LocalStore;
import app.ui.binding.SettingsItemsBinding;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.Preconditions;
import app.chat.base.SuccessDialog;
import app.security.applock.toggle.PassCodeEnableAction;
import app.security.applock.toggle.PassCodeDisableAction;
import app.security.applock.toggle.ToggleLockPresenter;
import app.security.applock.toggle.ToggleLockMvpPresenter;
import app.security.applock.toggle.ToggleLockMvpView;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

public class SettingPassCodeFragment extends BaseFragment implements ToggleLockMvpView {

    @Inject
    public ToggleLockMvpPresenter<ToggleLockMvpView> presenter;
    public SettingsItemsBinding binding;
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created. Tablet trace: type 4 verifies, isTurnOffPasscode is false there, so
     * finishWithResult(false) returns RESULT_OK; this callback then saves an empty passcode,
     * leaves the screen and shows the success dialog.
     */
    public ActivityResultLauncher<Intent> turnOffPasscodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    presenter.savePassword("");
                    Preconditions.showError(62);
                    requireActivity().onBackPressed();
                    SuccessDialog dialog = new PassCodeEnableAction(SettingPassCodeFragment.this, getContext());
                    dialog.titleTextView.setText(getString(R.string.title_success_change_pass_code));
                    dialog.confirmButton.setText(getString(R.string.close));
                    dialog.showDialog();
                }
            });
    /**
     * Runs after a tablet change flow ends with RESULT_OK; the passcode is already saved, so this
     * callback only shows the success dialog.
     */
    public ActivityResultLauncher<Intent> changePasscodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    SuccessDialog dialog = new PassCodeDisableAction(SettingPassCodeFragment.this, getContext());
                    dialog.titleTextView.setText(getString(R.string.title_success_change_pass_code));
                    dialog.confirmButton.setText(getString(R.string.close));
                    dialog.showDialog();
                }
            });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_passcode, container, false);
        FrameLayout flHeader = view.findViewById(R.id.fl_header);
        // Each required view is checked, so a missing ID fails here with its name instead of later
        // in onViewReady.
        if (flHeader == null) throw missingView("flHeader");
        ImageView ivBack = view.findViewById(R.id.iv_back);
        if (ivBack == null) throw missingView("ivBack");
        SettingItem stModeAutoLock = view.findViewById(R.id.st_mode_auto_lock);
        if (stModeAutoLock == null) throw missingView("stModeAutoLock");
        SettingItem stUseBiometrics = view.findViewById(R.id.st_use_biometrics);
        if (stUseBiometrics == null) throw missingView("stUseBiometrics");
        View topSection = view.findViewById(R.id.top_section);
        if (topSection == null) throw missingView("topSection");
        TextView tvChangePasscode = view.findViewById(R.id.tv_change_passcode);
        if (tvChangePasscode == null) throw missingView("tvChangePasscode");
        TextView tvTurnoffPasscode = view.findViewById(R.id.tv_turnoff_passcode);
        if (tvTurnoffPasscode == null) throw missingView("tvTurnoffPasscode");
        binding = new SettingsItemsBinding((FrameLayout) view, flHeader, ivBack, stModeAutoLock, stUseBiometrics,
                topSection, tvChangePasscode, tvTurnoffPasscode);
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        BaseComponent injector = getComponent();
        // The presenter is built and attached only when the component exists.
        if (injector != null) {
            ActivityComponentImpl component = (ActivityComponentImpl) injector;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);
            LocalStore localStore = component.appComponent.getLocalStore();
            Preconditions.checkNotNull(localStore);
            MessengerApi messengerApi = component.appComponent.getMessengerApi();
            Preconditions.checkNotNull(messengerApi);
            ToggleLockPresenter toggleLockPresenter = new ToggleLockPresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkNotNullFromProvides(toggleLockPresenter);
            presenter = toggleLockPresenter;
            toggleLockPresenter.attachView(this);
        }
        return binding.rootView;
    }

    private static NullPointerException missingView(String id) {
        return new NullPointerException("Missing required view with ID: ".concat(id));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so enrolling a fingerprint in system settings and coming back
        // shows the toggle and its divider without reopening the screen.
        if (FingerprintManagerCompat.from(getContext()).isHardwareDetected()
                && FingerprintManagerCompat.from(getContext()).hasEnrolledFingerprints()) {
            binding.secondSetting.setVisibility(View.VISIBLE);
            binding.divider.setVisibility(View.VISIBLE);
        } else {
            binding.secondSetting.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady(View rootView) {
        initViews(rootView);

        if (DeviceUtils.statusBarPaddingNeeded) {
            binding.secondFrame.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }

        // Fills the timeout label at start; onSetTimeOut refreshes it again after the sheet
        // closes.
        presenter.updateTimeoutLabel();

        // The initial state is set before the listener exists, so it never reaches
        // setPassCodeEnabled. 0 is the stored value for fingerprint unlock on.
        binding.secondSetting.setCheck(AppHelper.getSettings().getBiometricsUse() == 0);
        binding.secondSetting.setOnToggleClickListener(this::onSwitchChanged);

        binding.firstSetting.setOnItemClickListener(this::onSetTimeOut);
        binding.titleText.setOnClickListener(this::onChangePasscodeClicked);
        binding.subtitleText.setOnClickListener(this::onTurnOffPasscodeClicked);
        binding.iconView.setOnClickListener(v -> this.onBackClicked());
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and the binding dropped so that nothing keeps the destroyed
        // views alive.
        presenter.detachView();
        binding = null;
        super.onDestroyView();
    }

    private void onBackClicked() {
        Preconditions.showError(62);
        requireActivity().onBackPressed();
    }

    /**
     * Only taps by the user reach the presenter; the initial state comes from onViewReady.
     */
    private void onSwitchChanged(boolean isOn) {
        presenter.setPassCodeEnabled(isOn);
    }

    private void onSetTimeOut() {
        AutoLockBottomSheet autoLockBottomSheetDialog = new AutoLockBottomSheet();
        // Dismissing the sheet refreshes the label, whether or not the user picked a new value.
        autoLockBottomSheetDialog.onDismissListener = () -> {
            presenter.updateTimeoutLabel();
            return null;
        };
        autoLockBottomSheetDialog.show(getChildFragmentManager(), autoLockBottomSheetDialog.getTag());
    }

    private void onChangePasscodeClicked(View view) {
        if (DeviceUtils.isTablet(requireContext())) {
            // Type 2 checks the current passcode first, then asks for the new one twice inside the
            // same screen.
            Intent intent = InputPasscodeActivity.newIntent(requireContext(), 2);
            changePasscodeLauncher.launch(intent);
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        } else {
            InputPassCodeFragment fragment = InputPassCodeFragment.newInstance(2, false);
            addFragmentToContainer(fragment, true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private void onTurnOffPasscodeClicked(View view) {
        if (DeviceUtils.isTablet(requireContext())) {
            Intent intent = InputPasscodeActivity.newIntent(requireContext(), 4);
            turnOffPasscodeLauncher.launch(intent);
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        } else {
            // On phones the turn-off flag is true, so after verification InputPassCodeFragment
            // clears the stored passcode itself and finishes the activity.
            InputPassCodeFragment fragment = InputPassCodeFragment.newInstance(4, true);
            addFragmentToContainer(fragment, true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void setToggleChecked(boolean checked) {
        binding.secondSetting.setCheck(checked);
    }

    @Override
    public void showTimeoutLabel(String label) {
        binding.firstSetting.setSettingValue(label);
    }
}

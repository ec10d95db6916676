package com.galdarel.messenger.ui.profile.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.ringtone.RingtoneBottomSheet;
import com.galdarel.messenger.ui.profile.ringtone.RingtoneActivity;
import com.galdarel.messenger.ui.profile.ringtone.RingtoneFragment;

import app.chat.base.ConfirmDialog;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.notification.settings.NotificationOffItem;
import app.ui.notification.settings.NotificationOnItem;
import app.ui.notification.settings.NotificationSettingsContract;
import app.ui.notification.settings.NotificationSettingsPresenter;
import app.ui.notification.settings.NotificationSettingsView;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Notification settings: notifications on/off (sent to the server), notification sound (sent to
 * the server), vibration (stored and applied to the notification channels) and the call and
 * message ringtones, picked in the ringtone screen (phones) or the ringtone sheet (tablets).
 */
public class NotificationFragment extends BaseFragment implements NotificationSettingsView {

    private static final String ARG_SELECTED_TAB = "arg_selected_tab";

    @Inject
    public NotificationSettingsContract<NotificationSettingsView> presenter;

    public NotificationSettingsBinding binding;

    /**
     * The ringtone screen saves the pick itself; the names are read again when it closes.
     */
    public ActivityResultLauncher<Intent> ringtoneLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> presenter.loadRingtones());

    public static NotificationFragment newInstance(int selectedTab) {
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_TAB, selectedTab);
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = NotificationSettingsBinding.inflate(inflater, container, false);

        ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);
        LocalStore localStore = component.appComponent.getLocalStore();
        Preconditions.checkNotNullFromComponent(localStore);
        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        Preconditions.checkNotNullFromComponent(messengerApi);
        NotificationSettingsPresenter<NotificationSettingsView> settingsPresenter =
                new NotificationSettingsPresenter<>(schedulerProvider, localStore, messengerApi);
        this.presenter = settingsPresenter;
        settingsPresenter.attachView(this);
        return binding.root;
    }

    @Override
    public void setupViews(View view) {
        if (DeviceUtils.isTablet(requireContext())) {
            binding.backButton.setVisibility(View.GONE);
            binding.root.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
        binding.backButton.setOnClickListener(v -> requireActivity().onBackPressed());

        binding.notificationSwitch.setOnCheckedChangeListener(isChecked -> {
            if (!isChecked) {
                // Turning off asks first; cancelling puts the switch back on.
                ConfirmDialog dialog = new NotificationOnItem(this, requireContext());
                dialog.titleView.setText(getString(R.string.turn_off_notification));
                dialog.setContent(getString(R.string.warning_turn_off_notification));
                dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.turn_off));
                dialog.hideCantUndone();
                dialog.show();
            } else if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                // The system blocks this app's notifications: only its settings page can allow
                // them again.
                ConfirmDialog dialog = new NotificationOffItem(this, requireContext());
                dialog.titleView.setText(getString(R.string.per_notifications));
                dialog.setContent(getString(R.string.warning_allow_notification));
                dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.turn_on));
                dialog.hideCantUndone();
                dialog.show();
            } else {
                presenter.setNotificationsEnabled(true);
            }
        });
        binding.soundSwitch.setOnCheckedChangeListener(isChecked -> presenter.setSoundEnabled(isChecked));
        binding.vibrateSwitch.setOnCheckedChangeListener(isChecked -> presenter.setPushEnabled(isChecked));
        binding.callRingtoneItem.setOnItemClickListener(() -> openRingtone(0));
        binding.messageRingtoneItem.setOnItemClickListener(() -> openRingtone(1));
    }

    /**
     * Type 0 is the call ringtone and type 1 the message ringtone.
     */
    public void openRingtone(int type) {
        if (DeviceUtils.isTablet(requireContext())) {
            RingtoneBottomSheet sheet = RingtoneBottomSheet.newInstance(type);
            sheet.dismissAction = () -> {
                if (type == 0) {
                    presenter.loadCallRingtone();
                } else {
                    presenter.loadMessageRingtone();
                }
                return Unit.INSTANCE;
            };
            sheet.show(getChildFragmentManager(), sheet.getTag());
        } else {
            Intent intent = new Intent(requireContext(), RingtoneActivity.class);
            intent.putExtra(RingtoneFragment.EXTRA_ARG_TYPE_RINGTONE, type);
            ringtoneLauncher.launch(intent);
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also covers the return from the system notification settings.
        presenter.loadRingtones();
    }

    @Override
    public void setRingtoneNames(String... names) {
        setCallRingtone(names[0]);
        setMessageRingtone(names[1]);
    }

    @Override
    public void setSoundChecked(boolean enabled, boolean checkedState) {
        if (!enabled) {
            binding.soundSwitch.setCheck(!checkedState);
            showToastId(R.string.manipulation_failed);
        }
    }

    @Override
    public void setNotifyChecked(boolean enabled, boolean checkedState) {
        if (!enabled) {
            binding.notificationSwitch.setCheck(!checkedState);
            showToastId(checkedState ? R.string.turn_on_notification_failed : R.string.turn_off_notification_failed);
        }
    }

    /**
     * The switch shows on only while the system allows this app's notifications too.
     */
    @Override
    public void setNotifyStates(boolean enableNotification, boolean enableSound) {
        binding.notificationSwitch.setCheck(enableNotification
                && NotificationManagerCompat.from(requireContext()).areNotificationsEnabled());
        binding.soundSwitch.setCheck(enableSound);
    }

    @Override
    public void setCallRingtone(String name) {
        binding.callRingtoneItem.setSettingValue(name);
    }

    @Override
    public void setMessageRingtone(String name) {
        binding.messageRingtoneItem.setSettingValue(name);
    }

    @Override
    public void setVibrateEnabled(boolean enableVibrate) {
        binding.vibrateSwitch.setCheck(enableVibrate);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
        binding = null;
    }
}

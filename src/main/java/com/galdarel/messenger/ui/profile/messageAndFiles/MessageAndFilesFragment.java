package com.galdarel.messenger.ui.profile.messageAndFiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.timeSave.TimeSaveBottomSheet;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;
import app.ui.setting.message.MessageAndFilesSetting;
import app.ui.setting.message.MessageSettingContract;
import app.ui.setting.message.MessageSettingPresenter;
import app.ui.setting.message.MessageSettingView;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Message and file settings: how long messages and files are kept (picked in TimeSaveBottomSheet),
 * automatic file download, the password suggestion for top files and markdown formatting.
 */
public class MessageAndFilesFragment extends BaseFragment implements MessageSettingView {

    @Inject
    public MessageSettingContract<MessageSettingView> presenter;

    public MessageAndFilesBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MessageAndFilesBinding.inflate(inflater, container, false);

        ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);
        LocalStore localStore = component.appComponent.getLocalStore();
        Preconditions.checkNotNullFromComponent(localStore);
        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        Preconditions.checkNotNullFromComponent(messengerApi);
        MessageSettingPresenter<MessageSettingView> settingPresenter =
                new MessageSettingPresenter<>(schedulerProvider, localStore, messengerApi);
        this.presenter = settingPresenter;
        settingPresenter.attachView(this);
        return binding.root;
    }

    @Override
    public void setupViews(View view) {
        if (DeviceUtils.isTablet(requireContext())) {
            binding.backButton.setVisibility(View.GONE);
            binding.root.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
        binding.backButton.setOnClickListener(v -> requireActivity().onBackPressed());
        binding.timeSaveMessageItem.setOnItemClickListener(() -> openTimeSave(TimeSaveBottomSheet.SaveType.SAVE_MESSAGE.value));
        binding.timeSaveFileItem.setOnItemClickListener(() -> openTimeSave(TimeSaveBottomSheet.SaveType.SAVE_FILE.value));
        binding.autoDownloadSwitch.setOnCheckedChangeListener(isChecked -> presenter.setAutoDownload(isChecked));
        binding.suggestPasswordSwitch.setOnCheckedChangeListener(isChecked -> presenter.setSuggestTopFilePassword(isChecked));
        binding.markdownSwitch.setOnCheckedChangeListener(isChecked -> presenter.setMarkdownEnabled(isChecked));
        presenter.loadSettings();
    }

    /**
     * After a new retention time is saved, the deletion work runs again with it and the rows are
     * read back.
     */
    public void openTimeSave(int saveType) {
        TimeSaveBottomSheet sheet = TimeSaveBottomSheet.newInstance(saveType);
        sheet.setDismissCallback(() -> {
            WorkRequests.enqueueDeleteMessageInit(requireContext());
            presenter.loadSettings();
            return Unit.INSTANCE;
        });
        sheet.show(getChildFragmentManager(), sheet.getTag());
    }

    @Override
    public void showSettings(MessageAndFilesSetting settings) {
        binding.timeSaveMessageItem.setSettingValue(formatTime(settings.timeSaveMsg));
        binding.timeSaveFileItem.setSettingValue(formatTime(settings.timeSaveFile));
        binding.autoDownloadSwitch.setCheck(settings.isEnableAutoDownload);
        binding.suggestPasswordSwitch.setCheck(settings.isOnSuggestTopFilePassword);
        binding.markdownSwitch.setCheck(settings.isTurnOnMarkDown);
    }

    /**
     * No stored value means one day (86400), as on the retention screens.
     */
    private String formatTime(int value) {
        return AppUtils.formatExpiry(requireContext(), value <= 0 ? 86400 : value);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
        binding = null;
    }
}

/*
 * Shows the file retention periods from arr_time_save as a selectable list with the saved period
 * marked, and asks for confirmation before a different one is saved. onCreateView builds and
 * attaches the presenter. setupViews fills the list and asks for the stored value, which comes
 * back through showSetting. A tap on a row records pendingIndex, and Save opens a TimeSaveFileTask
 * dialog for the period at that index. The back button hands control to the host activity through
 * SelectionCallback.
 */
package com.galdarel.messenger.ui.profile.timeSaveFile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import app.database.LocalStore;
import app.ui.binding.TimeSaveFileBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.Preconditions;
import app.util.BundleRestorer;
import app.ui.profile.settings.list.NotificationSettingAdapter;
import app.ui.profile.settings.list.SelectionCallback;
import app.ui.profile.settings.list.TimeSaveFileTask;
import app.ui.profile.settings.list.NotificationPresenter;
import app.ui.profile.settings.list.NotificationPresenterContract;
import app.ui.profile.settings.list.NotificationView;
import app.chat.base.ConfirmDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.network.api.MessengerApi;

import javax.inject.Inject;

public class TimeSaveFileFragment extends BaseFragment implements NotificationView, BundleRestorer {

    @Inject
    public NotificationPresenterContract<NotificationView> presenter;

    public TimeSaveFileBinding binding;

    /**
     * Periods read from R.array.arr_time_save; list positions and both index fields refer to this
     * array.
     */
    public int[] timeValues;

    /**
     * Row the user tapped last, or -1 before any tap; Save reads its period from here.
     */
    public int pendingIndex = -1;
    /**
     * Row of the stored period, set by showSetting; tapping this row hides Save.
     */
    public int currentIndex = -1;

    public NotificationSettingAdapter adapter;
    /**
     * Set in onAttach from the host activity; stays null when the host is neither
     * TimeSaveFileActivity nor ProfileActivity.
     */
    public SelectionCallback listener;

    @Override
    public void setupViews(View view) {
        binding.titleText.setText(getString(R.string.btn_time_save_file));

        if (DeviceUtils.isTablet(requireContext())) {
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            binding.root.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }

        binding.notificationList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        timeValues = getResources().getIntArray(R.array.arr_time_save);
        binding.notificationList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new NotificationSettingAdapter(getContext(), timeValues, this::onItemSelected);
        binding.notificationList.setAdapter(adapter);

        // The stored value arrives through showSetting, which marks the matching row.
        presenter.loadSettingValue();

        binding.saveText.setOnClickListener(v -> {
            int selectedTime = timeValues[pendingIndex];
            String timeConverted = AppUtils.formatExpiry(requireContext(), selectedTime);
            // The dialog is built with this fragment and the chosen period, and then gets its
            // title, message and button texts before it is shown.
            ConfirmDialog confirmDialog = new TimeSaveFileTask(this, getContext(), selectedTime);
            String title = getString(R.string.btn_confirm);
            confirmDialog.titleView.setText(title);
            String content = String.format(getResources().getString(R.string.noti_time_save_file), timeConverted, timeConverted);
            confirmDialog.setContent(content);
            confirmDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.accept));
            confirmDialog.hideCantUndone();
            confirmDialog.showDialog();
        });

        binding.backButton.setOnClickListener(v -> listener.onCompleted());
    }

    private void onItemSelected(int position) {
        // Save is visible only when the tapped row differs from the stored one. For example, with
        // the stored period at row 2, tapping row 2 hides it and tapping row 4 shows it.
        binding.saveText.setVisibility(position == currentIndex ? View.GONE : View.VISIBLE);
        pendingIndex = position;
    }

    @Override
    public void showSetting(int value) {
        // Fall back to one day when no value is set
        if (value <= 0) {
            value = 86400;
        }
        // Example: a stored value of 0 becomes 86400. The row holding 86400 in timeValues then
        // becomes both the current row and the adapter's selected row, and only that row is
        // redrawn.
        int index = AppUtils.indexOfInt(timeValues, value);
        currentIndex = index;
        adapter.selectedPosition = index;
        adapter.notifyItemChanged(index);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = TimeSaveFileBinding.inflate(inflater, container, false);

        // The presenter is put together by hand from the activity component's scheduler, local
        // store and API, rather than injected into the @Inject field.
        ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);
        LocalStore localStore = component.appComponent.getLocalStore();
        Preconditions.checkNotNullFromComponent(localStore);
        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        Preconditions.checkNotNullFromComponent(messengerApi);
        NotificationPresenter<NotificationView> presenter = new NotificationPresenter<>(
                schedulerProvider,
                localStore,
                messengerApi
        );
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        component.getLayoutManager();
        // Binds views against the inflated root and keeps the unbinder in the field inherited from
        // BaseFragment.
        unbinder = ButterKnife.bind(this, binding.root);
        // The presenter is attached before the root is returned, so its callbacks can reach this
        // fragment.
        this.presenter.attachView(this);
        return binding.root;
    }

    public static TimeSaveFileFragment newInstance() {
        Bundle args = new Bundle();
        TimeSaveFileFragment fragment = new TimeSaveFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void restoreState(Bundle state) {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked type by type; both supported activities must implement
        // SelectionCallback for the assignment to compile.
        if (requireActivity() instanceof TimeSaveFileActivity) {
            listener = (TimeSaveFileActivity) requireActivity();
        } else if (requireActivity() instanceof ProfileActivity) {
            listener = (ProfileActivity) requireActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) requireActivity()).appSettings = this;
    }
}

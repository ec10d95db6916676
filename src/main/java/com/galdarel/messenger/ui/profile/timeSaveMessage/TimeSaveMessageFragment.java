/*
 * Shows the message retention periods from arr_time_save as a list with the stored period marked,
 * and confirms before a different one is saved. onCreateView builds a TimeSaveMessagePresenter and
 * attaches it. setupViews fills the list and calls loadTimeSave, whose result comes back through
 * showTimeSave. Tapping a row records pendingIndex, and Save opens a TimeSaveOptionTask dialog for
 * that period. The back button calls onChanged on the host, which for TimeSaveMessageActivity
 * closes with RESULT_OK.
 */
package com.galdarel.messenger.ui.profile.timeSaveMessage;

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
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import app.database.LocalStore;
import app.ui.binding.TimeSaveFileBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.Preconditions;
import app.profile.timesave.TimeSaveAdapter;
import app.profile.timesave.TimeSaveChangeListener;
import app.profile.timesave.TimeSaveOptionTask;
import app.profile.timesave.TimeSaveMessagePresenter;
import app.profile.timesave.TimeSavePresenter;
import app.profile.timesave.TimeSaveView;
import app.chat.base.ConfirmDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.network.api.MessengerApi;

import javax.inject.Inject;

public class TimeSaveMessageFragment extends BaseFragment implements TimeSaveView {

    @Inject
    public TimeSavePresenter<TimeSaveView> presenter;

    /**
     * Same binding class as the file retention screen, so both screens share one layout.
     */
    public TimeSaveFileBinding binding;
    /**
     * Set in onAttach; stays null when the host is neither TimeSaveMessageActivity nor
     * ProfileActivity.
     */
    public TimeSaveChangeListener listener;

    /**
     * Same resource array as the file screen; list positions and both index fields refer to it.
     */
    public int[] timeValues;

    /**
     * Row tapped last, or -1 until a tap; Save takes its period from here.
     */
    public int pendingIndex = -1;
    /**
     * Row of the stored period, set by showTimeSave.
     */
    public int currentIndex = -1;

    public TimeSaveAdapter adapter;

    @Override
    public void setupViews(View view) {
        binding.titleText.setText(getString(R.string.btn_time_save_message));
        timeValues = getResources().getIntArray(R.array.arr_time_save);

        if (DeviceUtils.isTablet(requireContext())) {
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            binding.root.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }

        binding.notificationList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.notificationList.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new TimeSaveAdapter(getContext(), timeValues, this::onItemSelected);
        binding.notificationList.setAdapter(adapter);

        presenter.loadTimeSave();

        binding.saveText.setOnClickListener(v -> {

            int selectedTime = timeValues[pendingIndex];
            String timeConverted = AppUtils.formatExpiry(requireContext(), selectedTime);

            // The dialog receives this fragment and the selected period, and then gets its title,
            // message and button texts before it is shown.
            ConfirmDialog timeSaveOptionTask = new TimeSaveOptionTask(
                    this,
                    getContext(),
                    selectedTime
            );
            String title = getString(R.string.btn_confirm);
            timeSaveOptionTask.titleView.setText(title);
            // The formatted period fills both format arguments of noti_time_save_msg.
            String content = String.format(
                    getResources().getString(R.string.noti_time_save_msg),
                    timeConverted,
                    timeConverted
            );
            timeSaveOptionTask.setContent(content);
            timeSaveOptionTask.setButtonTexts(getString(R.string.cancel), getString(R.string.accept));
            timeSaveOptionTask.hideCantUndone();
            timeSaveOptionTask.showDialog();
        });

        binding.backButton.setOnClickListener(v -> listener.onChanged());
    }

    private void onItemSelected(int position) {
        // Example: with the stored period at row 1, tapping row 1 hides Save and tapping row 3
        // shows it.
        binding.saveText.setVisibility(position == currentIndex ? View.GONE : View.VISIBLE);
        pendingIndex = position;
    }

    @Override
    public void showTimeSave(int value) {
        // Fall back to one day when no value is set
        if (value <= 0) {
            value = 86400;
        }
        // A stored value of 0 or less becomes 86400, so the row holding 86400 is marked as current
        // and selected, and only that row is redrawn.
        int index = AppUtils.indexOfInt(timeValues, value);
        currentIndex = index;
        adapter.selectedPosition = index;
        adapter.notifyItemChanged(index);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = TimeSaveFileBinding.inflate(inflater, container, false);

        ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
        // The presenter is built by hand from the activity component's scheduler, local store and
        // API, rather than relying on the @Inject field.
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);
        LocalStore localStore = component.appComponent.getLocalStore();
        Preconditions.checkNotNullFromComponent(localStore);
        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        Preconditions.checkNotNullFromComponent(messengerApi);
        TimeSaveMessagePresenter<TimeSaveView> presenter = new TimeSaveMessagePresenter<>(
                schedulerProvider,
                localStore,
                messengerApi
        );
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        component.getLayoutManager();
        unbinder = ButterKnife.bind(this, binding.root);
        // Attached before the root is returned, so presenter callbacks such as showTimeSave can
        // reach this fragment.
        this.presenter.attachView(this);
        return binding.root;
    }

    public static TimeSaveMessageFragment newInstance() {
        Bundle args = new Bundle();
        TimeSaveMessageFragment fragment = new TimeSaveMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each supported host must implement TimeSaveChangeListener for the assignment to compile.
        if (requireActivity() instanceof TimeSaveMessageActivity) {
            listener = (TimeSaveMessageActivity) requireActivity();
        } else if (requireActivity() instanceof ProfileActivity) {
            listener = (ProfileActivity) requireActivity();
        }
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
        // Unlike on the file screen, binding is released here in onDestroyView, after the
        // presenter is detached.
        binding = null;
    }
}

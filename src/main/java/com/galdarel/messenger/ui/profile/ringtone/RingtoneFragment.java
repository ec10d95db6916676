/*
 * Shows the sound choices for one ringtone type and saves the chosen one through a presenter.
 * Loading runs as a chain: initView asks for the names, showRingtoneNames fills both lists and
 * asks for the saved ringtone, and showRingtone marks it in the adapter, whose rebind calls
 * onItemChecked with initialLoad true. A user tap reaches onItemChecked with initialLoad false,
 * which plays a preview. Save passes the type and selectedName to the presenter, and its answer
 * arrives in showSaveResult.
 */
package com.galdarel.messenger.ui.profile.ringtone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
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

import app.common.helpers.CommonHelpers;
import app.database.LocalStore;
import app.ui.binding.TimeSaveFileBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;
import app.ui.util.AppUtils;
import app.scheduler.SchedulerProvider;
import app.ringtone.presenter.RingtoneMvpPresenter;
import app.ringtone.presenter.RingtonePresenter;
import app.ringtone.presenter.RingtoneView;
import app.util.BundleRestorer;
import app.util.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RingtoneFragment extends BaseFragment implements RingtoneView, RingtoneAdapter.OnItemCheckedListener, BundleRestorer {
    public static final String EXTRA_ARG_TYPE_RINGTONE = "key_arg_type_ringtone";
    public String selectedName;
    /**
     * 0 and 1 choose the title and the sound map. A missing argument gives -1, which leaves the
     * title unset and uses the notification sounds.
     */
    public int ringtoneType;
    /**
     * Kept in the same order as adapter.items, so adapter positions index straight into it.
     */
    public List<String> names;
    public RingtoneAdapter adapter;
    public TimeSaveFileBinding binding;

    @Inject
    public RingtoneMvpPresenter<RingtoneView> presenter;
    /**
     * Index of the saved ringtone in names, or -1 if it was not found. The save button hides while
     * the selection equals it.
     */
    public int selectedIndex = -1;
    public Ringtone previewRingtone;

    @Override
    public void initView(View view) {
        names = new ArrayList<>();
        ringtoneType = getArguments().getInt(EXTRA_ARG_TYPE_RINGTONE, -1);
        switch (ringtoneType) {
            case 0:
                binding.titleText.setText(getString(R.string.ringtone));
                break;
            case 1:
                binding.titleText.setText(getString(R.string.msg_ringtone));
                break;
        }
        binding.notificationList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        presenter.loadRingtoneNames(ringtoneType);

        adapter = new RingtoneAdapter(new ArrayList<>());
        adapter.listener = this;

        binding.notificationList.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.notificationList.setAdapter(adapter);

        binding.backButton.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

        binding.saveText.setOnClickListener(v -> {
            presenter.saveRingtone(ringtoneType, selectedName);
        });

        if (DeviceUtils.isTablet(getContext())) {
            binding.contentLayout.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
    }

    @Override
    public void onItemChecked(int selectedPosition, boolean initialLoad) {
        selectedName = names.get(selectedPosition);
        // Example: with the saved index at 2, tapping row 2 hides Save and tapping row 4 shows it.
        binding.saveText.setVisibility(selectedPosition == selectedIndex ? View.GONE : View.VISIBLE);

        // Preview the sound only when the user picked it, not when the saved one is restored
        if (!initialLoad) {
            Map<String, Integer> soundsMap;
            if (ringtoneType == 0) {
                soundsMap = AppUtils.getBackgroundMusic(requireContext());
            } else {
                soundsMap = AppUtils.getNotificationSounds(requireContext());
            }
            // The name must be a key of the chosen map. A missing key gives null, and unboxing
            // that into int throws a NullPointerException.
            int resId = soundsMap.get(selectedName);
            Uri alarmSound = Uri.parse(CommonHelpers.newBuilderString("android.resource://")
                    .append(requireContext().getPackageName())
                    .append("/").append(resId).toString());
            if (previewRingtone != null) {
                previewRingtone.stop();
            }
            previewRingtone = RingtoneManager.getRingtone(requireContext(), alarmSound);
            previewRingtone.play();
        }
    }

    @Override
    public void showRingtone(String name) {
        // indexOf gives -1 when the saved name is not in the list, which leaves no row checked and
        // makes no listener call.
        selectedIndex = names.indexOf(name);
        // The check mark and the listener call happen on the rebind that follows.
        adapter.selectedPosition = selectedIndex;
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = TimeSaveFileBinding.inflate(inflater, container, false);
        // The presenter is built here from the activity component's scheduler, local store and
        // API. Each dependency goes through checkNotNull before the presenter is constructed.
        ActivityComponentImpl ai = (ActivityComponentImpl) getActivityComponent();
        SchedulerProvider appSchedulerProvider = ProvideDataStoreFactory.provide(ai.activityModule);
        LocalStore localStore = ai.appComponent.getLocalStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi restService = ai.appComponent.getMessengerApi();
        Preconditions.checkNotNull(restService);

        RingtonePresenter presenter1 = new RingtonePresenter<>(appSchedulerProvider, localStore, restService);
        Preconditions.checkNotNullFromProvides(presenter1);
        this.presenter = presenter1;

        this.unbinder = ButterKnife.bind(this, binding.root);
        // Attached here and detached in onDestroyView, so presenter callbacks have a view to reach
        // only while the view exists.
        presenter.onAttach(this);
        return binding.root;
    }

    @Override
    public void showRingtoneNames(List<String> names) {
        this.names.clear();
        this.names.addAll(names);

        adapter.items.clear();
        adapter.items.addAll(this.names);
        adapter.notifyDataSetChanged();
        // The saved ringtone is requested only after the names are in place, because showRingtone
        // looks it up with indexOf.
        presenter.loadRingtone(ringtoneType);
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void showSaveResult(boolean success) {
        if (success) {
            if (!DeviceUtils.isTablet(requireContext())) {
                Intent data = new Intent();
                requireActivity().setResult(Activity.RESULT_OK, data);
                requireActivity().onBackPressed();
            }
            requireActivity().onBackPressed();
        } else {
            showToastId(R.string.change_msg_ringtone_failed);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        presenter.onDetach();
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The preview is stopped only at detach, after the view is gone, so it keeps playing until
        // then.
        if (previewRingtone != null) {
            previewRingtone.stop();
        }
    }

    @Override
    public void onResume() {
        // Once resumed, this fragment becomes the activity's appSettings, the object
        // RingtoneActivity.onBackPressed passes its flag to.
        super.onResume();
        ((BaseActivity) requireActivity()).appSettings = this;
    }
}

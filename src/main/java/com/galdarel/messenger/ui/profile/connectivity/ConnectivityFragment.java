/*
 * Shows one on/off switch for a connectivity setting and keeps it in step with a TogglePresenter.
 * onCreateView binds the layout and builds the presenter by hand from the activity component, and
 * setupViews asks the presenter for the stored state and wires the switch. Flipping the switch
 * records the choice, shows a loading indicator and calls restartCall. The outcome arrives later
 * as a TaggedValue on the default EventBus, and onEventBus then saves either the chosen value or
 * its opposite. Events are received only between onStart and onStop.
 */
package com.galdarel.messenger.ui.profile.connectivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.ui.binding.ToggleImageBinding;
import app.ui.setting.toggle.TogglePresenter;
import app.ui.setting.toggle.TogglePresenterContract;
import app.ui.setting.toggle.ToggleView;
import app.ui.util.DeviceUtils;
import app.util.Preconditions;
import app.util.TaggedValue;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectivityFragment extends BaseFragment implements ToggleView {

    /**
     * Declared for injection but assigned directly in onCreateView, so it stays null until that
     * method has passed its view checks.
     */
    @Inject
    public TogglePresenterContract<ToggleView> presenter;
    /**
     * Last value picked on the switch, set before restartCall so the later result event can read
     * it.
     */
    public boolean enabled;

    public static ConnectivityFragment newInstance() {

        // The arguments bundle is empty; the fragment takes no input.
        Bundle args = new Bundle();

        ConnectivityFragment fragment = new ConnectivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the root layout, the back image and the switch; assigned in onCreateView and read by
     * setupViews and setToggleState.
     */
    public ToggleImageBinding binding;

    @Override
    public void setupViews(View view) {
        // On tablets the back arrow is hidden and the root is padded down by the status bar
        // height, so the content starts below the bar.
        if (DeviceUtils.isTablet(requireContext())) {
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            binding.rootLayout.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
        // Asks the presenter for the saved state before the change listener below is attached.
        presenter.loadToggleState();
        binding.toggleButton.setOnCheckedChangeListener((compoundButton, e) -> {
            enabled = e;
            showLoading();
            restartCall();
        });
        // Closes through the activity's back handling, which on ConnectivityActivity also plays
        // the slide-out animation.
        binding.imageView.setOnClickListener(view1 -> requireActivity().onBackPressed());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connectivity, container, false);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ToggleButton tbEnable;
        String missingId;
        // Each required view is looked up in turn, and the first one missing is named in the
        // NullPointerException at the end, so a layout that drops iv_back or tb_enable fails here
        // at once.
        if (null == ivBack) {
            missingId = "ivBack";
        } else if (null == (tbEnable = view.findViewById(R.id.tb_enable))) {
            missingId = "tbEnable";
        } else {
            // The inflated root must be a FrameLayout, or this cast throws ClassCastException.
            FrameLayout rootLayout = (FrameLayout) view;
            binding = new ToggleImageBinding(rootLayout, ivBack, tbEnable);
            ButterKnife.bind(this, binding.rootLayout);
            // The scheduler comes from the activity module and the data store and API from the app
            // component, each checked for null before the presenter is built.
            ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
            SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provideSchedulerProvider(component.activityModule);
            LocalStore localStore = component.appComponent.getDataStore();
            Preconditions.checkNotNull(localStore);
            MessengerApi messengerApi = component.appComponent.getMessengerApi();
            Preconditions.checkNotNull(messengerApi);
            TogglePresenter<ToggleView> togglePresenter = new TogglePresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkInjected(togglePresenter);
            presenter = togglePresenter;
            // Attaches this fragment as the presenter's view before the layout is returned.
            togglePresenter.attachView(this);
            return binding.rootLayout;
        }
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue taggedValue) {
        // Events are ignored while the presenter is unset and for null payloads.
        if (null != presenter && null != taggedValue) {
            Bundle args = new Bundle();
            args.putInt("sip_registry_arg", taggedValue.tag);
            switch (taggedValue.tag) {
                // Tag 43 hides the loading indicator and saves the value the user picked.
                case 43: {
                    dismissLoading();
                    presenter.saveToggleState(this.enabled);
                    return;
                }
                // Tag 44 hides the loading indicator and saves the opposite of the picked value,
                // so a pick of true saves false. Any other tag is ignored.
                case 44: {
                    dismissLoading();
                    presenter.saveToggleState(!this.enabled);
                    return;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void setToggleState(boolean enabled) {
        // When the value differs from the button's current state, CompoundButton also calls the
        // listener set in setupViews.
        binding.toggleButton.setChecked(enabled);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so events posted while the fragment is
        // stopped do not reach onEventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

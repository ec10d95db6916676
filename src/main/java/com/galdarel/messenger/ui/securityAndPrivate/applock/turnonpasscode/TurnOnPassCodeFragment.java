/*
 * Shows the screen for turning on an app-lock passcode and moves on to passcode setup once the
 * user has entered a passcode. onCreateView builds a SetupPresenter by hand from the activity
 * component's scheduler provider, API and local store, binds the views and attaches itself as the
 * presenter's view. onDestroyView detaches it again. The separate binding class wires the turn-on
 * button, which on tablets starts passCodeLauncher. A RESULT_OK from that launch pushes
 * SettingPassCodeFragment and removes this fragment, so the next back press does not return here.
 */
package com.galdarel.messenger.ui.securityAndPrivate.applock.turnonpasscode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kit.android.base.util.display.DensityUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.securityAndPrivate.applock.settingpasscode.SettingPassCodeFragment;

import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.security.applock.setup.SetupMvpPresenter;
import app.security.applock.setup.SetupMvpView;
import app.security.applock.setup.SetupPresenter;
import app.util.Preconditions;

import javax.inject.Inject;

public class TurnOnPassCodeFragment extends BaseFragment implements SetupMvpView {

    @Inject
    public SetupMvpPresenter<SetupMvpView> presenter;
    @BindView(R.id.fl_header)
    public FrameLayout flHeader;

    /**
     * The launcher is registered in a field initializer, which runs during construction; the
     * Activity Result API requires registration before the fragment reaches STARTED.
     */
    public ActivityResultLauncher<Intent> passCodeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Any other result code, such as a cancelled passcode entry, leaves this screen
                // showing and pushes nothing.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    addFragment(new SettingPassCodeFragment(), true,
                            R.anim.slide_in_right, R.anim.slide_out_left,
                            R.anim.slide_in_left, R.anim.slide_out_right);
                    // Remove this fragment so going back skips it
                    String tag = getTag();
                    // If the fragment is no longer attached to a base activity, the setup fragment
                    // is still added but this one stays in place.
                    FragmentActivity activity = this.baseActivity;
                    if (activity != null) {
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        // The lookup uses this fragment's own tag, so the transaction removes this
                        // instance from the activity's fragment manager.
                        Fragment fragment = supportFragmentManager.findFragmentByTag(tag);
                        supportFragmentManager.beginTransaction().remove(fragment).commit();
                    }
                }
            }
    );

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_turn_on_applock, container, false);
        // The soft-input mode is set on the host activity's window, so it stays in effect for the
        // whole activity and not just this fragment.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        BaseComponent baseComponent = getActivityComponent();
        // When no component is available, no presenter is attached and ButterKnife.bind is never
        // called, so flHeader stays unbound.
        if (baseComponent != null) {
            // Build the presenter from the activity component's dependencies
            ActivityComponentImpl activityComponent = (ActivityComponentImpl) baseComponent;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideDataStore(activityComponent.activityModule);
            MessengerApi messengerApi = activityComponent.appComponent.getMessengerApi();
            // Fails fast before the presenter is built with a missing API or store.
            Preconditions.checkNotNull(messengerApi);
            LocalStore localStore = activityComponent.appComponent.getLocalStore();
            Preconditions.checkNotNull(localStore);
            SetupPresenter setupPresenter = new SetupPresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkNotNullProvided(setupPresenter);
            presenter = setupPresenter;
            unbinder = ButterKnife.bind(this, view);
            // Attaching after binding ensures every bound view exists before the presenter can
            // call back into this view.
            presenter.attachView(this);
        }
        return view;
    }

    @Override
    public void initViews(View view) {
        adjustLayout(view);
        if (DeviceUtils.isTablet(requireActivity())) {
            // On tablets only, the header's top padding is set to the status bar height and any
            // other padding is cleared to zero.
            flHeader.setPadding(0, DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before super tears down the view, so it stops calling into a
        // view that is being destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}

/*
 * Shows the intro layout and, when getComponent returns a component, builds a MainPresenter by
 * hand from that component's scheduler provider, API and local store, binds views with ButterKnife
 * and attaches itself to the presenter. With no component the view is returned without a presenter
 * or view binding. onViewReady resets AppState.lastRequestCode to -1.
 */
package com.galdarel.messenger.ui.main.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.main.presenter.MainPresenter;
import app.main.presenter.Presenter;
import app.main.presenter.PresenterView;
import app.util.AppState;
import app.util.Preconditions;

import javax.inject.Inject;

public class IntroFragment extends BaseFragment implements PresenterView {

    /**
     * Assigned in onCreateView rather than by an injector; stays null when no component is
     * available.
     */
    @Inject
    public Presenter<PresenterView> presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container,false);
        // ADJUST_NOTHING stops the window resizing or panning when the soft keyboard opens; it is
        // set on the host activity's window, not on this fragment's view.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        BaseComponent component = getComponent();
        if (component != null) {
            // Injects the presenter by hand from the activity component
            ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
            MessengerApi messengerApi = activityComponent.appComponent.messengerApi();
            Preconditions.checkNotNull(messengerApi);
            LocalStore localStore = activityComponent.appComponent.localStore();
            Preconditions.checkNotNull(localStore);
            MainPresenter<PresenterView> mainPresenter = new MainPresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkNotNullProvided(mainPresenter);
            presenter = mainPresenter;
            // Binding runs only in this branch, so the unbinder is assigned only when a component
            // exists.
            unbinder = ButterKnife.bind(this, view);

            // Attached last, once views are bound, so the presenter can call back into a ready
            // fragment.
            presenter.attachView(this);
        }
        return view;
    }

    @Override
    public void onViewReady(View view) {
        AppState.lastRequestCode = -1;
    }
}

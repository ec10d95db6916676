/*
 * Base MVP presenter holding the scheduler provider, local store and API it is built with, plus
 * the current view and a CompositeDisposable for its subscriptions. attachView stores the view and
 * makes sure a live composite exists; detachView notifies the view, disposes every subscription
 * and drops the view.
 */
package app.data.state;

import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class BasePresenter<V extends BaseView> implements Presenter<V> {

    /**
     * The three injected parts; each alias field below points at one of these same objects.
     */
    public final SchedulerProvider interactor;
    public final LocalStore settings;
    public final MessengerApi navigator;
    public CompositeDisposable disposables;
    public V view;

    // Other names the presenters read the same parts by.
    public final SchedulerProvider schedulerProvider;
    public final SchedulerProvider schedulers;
    public final LocalStore localStore;
    public final LocalStore dataManager;
    public final MessengerApi messengerApi;
    public final MessengerApi restApi;
    public final MessengerApi api;
    public final MessengerApi contactsApi;
    /**
     * Always the same object as view.
     */
    public V mvpView;

    @Inject
    public BasePresenter(SchedulerProvider interactor, LocalStore settings, MessengerApi navigator) {
        this.interactor = interactor;
        this.settings = settings;
        this.navigator = navigator;
        this.schedulerProvider = interactor;
        this.schedulers = interactor;
        this.localStore = settings;
        this.dataManager = settings;
        this.messengerApi = navigator;
        this.restApi = navigator;
        this.api = navigator;
        this.contactsApi = navigator;
    }

    @Override
    public void attachView(V mvpView) {
        view = mvpView;
        this.mvpView = mvpView;
        // A composite disposed by an earlier detach cannot take new work, so a fresh one replaces
        // it.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    @Override
    public void detachView() {
        if (view != null) {
            view.onDetach();
        }

        if (disposables != null) {
            // Disposing cancels every subscription added while attached.
            disposables.dispose();
            disposables = null;
        }
        view = null;
        mvpView = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public CompositeDisposable getDisposables() {
        // Works after detach too: a new composite is made, which the next detach disposes.
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    public CompositeDisposable getCompositeDisposable() {
        return getDisposables();
    }
}

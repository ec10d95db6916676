package app.data.state;

import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import g.c.s.a;

import javax.inject.Inject;

/**
 * Holds the attached view and a disposable container that lives from attachView to detachView.
 */
public class BasePresenter<V extends BaseView> implements Presenter<V> {

    public final SchedulerProvider interactor;
    public final LocalStore settings;
    public final MessengerApi navigator;
    public a disposables;
    public V view;

    @Inject
    public BasePresenter(SchedulerProvider interactor, LocalStore settings, MessengerApi navigator) {
        this.interactor = interactor;
        this.settings = settings;
        this.navigator = navigator;
    }

    @Override
    public void attachView(V mvpView) {
        view = mvpView;
        // A new container is made when there is none or its b flag is set.
        if (disposables == null || disposables.b) {
            disposables = new a();
        }
    }

    @Override
    public void detachView() {
        // The view is told before both references are dropped. disposables becomes null, so
        // getDisposables after detach makes a fresh one.
        if (view != null) {
            view.onDetach();
        }

        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public a getDisposables() {
        if (disposables == null || disposables.b) {
            disposables = new a();
        }
        return disposables;
    }
}

package app.ui.profile.settings.list;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class NotificationPresenter<V extends NotificationView> extends BasePresenter<V> implements NotificationPresenterContract<V> {

    @Inject
    public NotificationPresenter(SchedulerProvider interactor, LocalStore settings, MessengerApi navigator) {
        super(interactor, settings, navigator);
    }

    /**
     * Reads the unread count from LocalStore and hands it to showSetting as the index. The value
     * is dropped if the view has detached.
     */
    @Override
    public void loadSettingValue() {
        getDisposables()
                .add(settings
                        .getUnreadCount()
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(integer -> {
                            if (!isViewAttached()) return;

                            view.showSetting(integer);
                        })
                );
    }
}

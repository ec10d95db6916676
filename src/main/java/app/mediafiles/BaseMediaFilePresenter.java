/*
 * Presenter for media-file screens that adds nothing to BasePresenter; its injectable constructor
 * passes the scheduler provider, local store and API through.
 */
package app.mediafiles;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class BaseMediaFilePresenter<V extends BaseMediaFileView> extends BasePresenter<V>
        implements BaseMediaFileContract<V> {
    @Inject
    public BaseMediaFilePresenter(SchedulerProvider schedulerProvider, LocalStore localStore, MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }
}

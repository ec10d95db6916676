/*
 * Loads the current user's stored account on the io scheduler and shows it on the UI scheduler.
 * Failures go to IgnoreErrorConsumer and are discarded, so the view gets no call.
 */
package app.profile.verification;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class VerificationMethodPresenter<V extends VerificationMethodView> extends BasePresenter<V> implements VerificationMethodContract<V> {

    @Inject
    public VerificationMethodPresenter(SchedulerProvider scheduler, LocalStore store, MessengerApi navigator) {
        super(scheduler, store, navigator);
    }

    @Override
    public void getAccount() {

        // getCurrentUserId supplies the sipId key used for the account lookup.
        String userId = settings.getCurrentUserId();
        getCompositeDisposable().add(settings.getAccountBySipId(userId)
                .subscribeOn(interactor.io())
                .observeOn(interactor.ui())
                .subscribe(account -> view.showAccount(account), IgnoreErrorConsumer.INSTANCE));
    }
}

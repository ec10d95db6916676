/*
 * Runs two message DAO count queries, one with -1 and one with 0, on the io scheduler. It wraps
 * the results in a ContactCounts holder and delivers them to showCounts on the computation
 * scheduler. Errors go to IgnoreErrorConsumer, so on failure the view receives nothing.
 */
package app.contacts.waiting.ui;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;

import io.reactivex.Single;

import java.util.ArrayList;

import javax.inject.Inject;

public class ContactsWaitingPresenter<V extends ContactsWaitingView> extends BasePresenter<V> implements ContactsWaitingMvpPresenter<V> {

    @Inject
    public ContactsWaitingPresenter(SchedulerProvider schedulerProvider, LocalStore store, MessengerApi restApi) {
        super(schedulerProvider, store, restApi);
        new ArrayList<>();
    }

    @Override
    public void loadCounts() {
        // The dummy value only starts the chain, so that both DAO queries run inside map on the io
        // scheduler set below.
        getDisposables().add(Single.just("")
                .map(ignored -> {
                    long count = ((MessageDao) AppHelper.getMessageDao()).getCount(-1);
                    long total = ((MessageDao) AppHelper.getMessageDao()).getCount(0);

                    // count holds the result of the -1 query and total the result of the 0 query.
                    ContactCounts wrapper = new ContactCounts();
                    wrapper.total = total;
                    wrapper.count = count;

                    return wrapper;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(wrapper -> ((ContactsWaitingView) mvpView).showCounts(wrapper.count, wrapper.total), IgnoreErrorConsumer.INSTANCE));
    }

    //<editor-fold desc="Helpers">
    public class ContactCounts {
        public long count;
        public long total;
    }
    //</editor-fold>
}

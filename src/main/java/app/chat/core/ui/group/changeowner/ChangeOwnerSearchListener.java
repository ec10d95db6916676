/*
 * Feeds the search box's query text to the presenter's participant filter. The first query builds
 * one Flowable whose emitter the presenter keeps; later queries are pushed into that emitter, then
 * debounced, deduplicated, filtered on io and passed to presenter.showContacts.
 */
package app.chat.core.ui.group.changeowner;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.groupDetail.changeOwner.ChangeOwnerActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class ChangeOwnerSearchListener implements SearchView.SearchListener {

    public final ChangeOwnerActivity activity;

    public ChangeOwnerSearchListener(ChangeOwnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean b) {
        // No-op
    }

    @Override
    public void onTextEdited(String s) {
        // No-op
    }

    @Override
    public void onQueryTextChanged(String s) {
        ChangeOwnerActivity activity = this.activity;

        // The conversation is captured when the stream is built, so every later query filters that
        // same conversation.
        final Conversation conv = activity.conversation;
        final ChangeOwnerPresenter presenter = activity.presenter;

        if (presenter.searchSubject != null) {
            presenter.searchSubject.onNext(s);
        } else {
            presenter.getDisposables().add(
                    Flowable.<String>create(emitter -> presenter.subscribeSearch(s, emitter), BackpressureStrategy.LATEST)
                            .debounce(100L, TimeUnit.MILLISECONDS)
                            .distinctUntilChanged()
                            .map(query -> ChangeOwnerPresenter.filterParticipants(conv, query))
                            .subscribeOn(presenter.interactor.io())
                            .observeOn(presenter.interactor.computation())
                            .subscribe(participants -> {
                                presenter.showContacts(participants);
                            })
            );
        }
    }
}

package app.contacts.phonebook;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.suggestfriends.SuggestFriendsActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.concurrent.TimeUnit;

public class SearchListener implements SearchView.SearchListener {

    public final SuggestFriendsActivity activity;

    /**
     * The adapter's query is updated first, so the not-found row can show the current text.
     */
    @Override
    public void onQueryChanged(String text) {
        SuggestFriendsActivity activity = this.activity;
        activity.adapter.query = text;
        PhoneBookPresenter presenter = activity.presenter;
        FlowableEmitter<String> emitter = presenter.searchEmitter;
        // Feed the running search stream if it exists, otherwise start it
        if (emitter != null) {
            emitter.onNext(text);
        } else {
            // The first query builds the stream. LowercaseSearchSource stores its emitter on the
            // presenter, so later queries use onNext instead. Debounce emits only after 500 ms with
            // no typing, and switchMap drops an older load once a newer query arrives.
            presenter.getDisposables().add(Flowable.create(new LowercaseSearchSource(presenter, text), BackpressureStrategy.LATEST)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .switchMap(query -> presenter.loadFriends(query))
                    .map(result -> presenter.toItems(result))
                    .observeOn(presenter.schedulers.ui())
                    .subscribe(items -> {
                        presenter.onFriendsLoaded(items);
                    }, error -> {
                        ((Throwable) error).printStackTrace();
                        // The stream has ended, so the next query starts a new one
                        presenter.searchEmitter = null;
                    }));
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.adapter.searchActive = true;
    }

    public SearchListener(SuggestFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {}
}

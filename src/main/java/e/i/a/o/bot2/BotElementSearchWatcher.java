/*
 * Feeds search-box text into the presenter. The first change builds a Flowable; startSearch stores
 * that Flowable's emitter on the presenter and seeds it with the first term. Later changes go
 * straight into that emitter. Terms are debounced, with only the latest term kept under
 * backpressure. Each term is searched on the io scheduler, and the results go to showBotElements
 * on the computation scheduler.
 */
package e.i.a.o.bot2;

import com.galdarel.messenger.ui.botelementsearch.BotElementSearchActivity;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;
import com.galdarel.messenger.ui.customview.SearchView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BotElementSearchWatcher implements SearchView.SearchListener {

    public final BotElementSearchActivity activity;

    public BotElementSearchWatcher(BotElementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String searchTerm) {
        BotElementSearchPresenter presenter = activity.presenter;
        Action action = activity.action;
        String botId = activity.botId;
        FlowableEmitter<String> searchEmitter = presenter.searchEmitter;
        // The first term starts a debounced search stream, later terms are pushed into it
        if (searchEmitter != null) {
            searchEmitter.onNext(searchTerm);
        } else {
            // action and botId are captured at the first change, so later terms are searched with
            // those values even if the activity's fields change. With the 500 ms debounce, typing
            // "c", "ca", "car" with short pauses triggers a single search, for "car".
            presenter.getDisposables().add(
                Flowable.create((FlowableEmitter<String> subscriber) -> presenter.startSearch(searchTerm, subscriber), BackpressureStrategy.LATEST)
                    .debounce(500L, TimeUnit.MILLISECONDS)
                    .map((String item) -> presenter.searchElements(action, botId, item))
                    .subscribeOn(presenter.interactor.io())
                    .observeOn(presenter.interactor.computation())
                    .subscribe((Consumer<List>) items -> presenter.showBotElements(items), error -> presenter.onSearchError(error))
            );
        }
    }

    @Override
    public void onTextEdited(String searchTerm) {}

    @Override
    public void onFocusChanged(boolean hasFocus) {}
}

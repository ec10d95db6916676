package e.i.a.o.bot2;

import com.galdarel.messenger.ui.botelementsearch.BotElementSearchActivity;
import com.galdarel.messenger.ui.chatbot.model.Action;
import com.galdarel.messenger.ui.customview.SearchView;

import g.c.a;
import g.c.d_2;
import g.c.e_2;
import g.c.u.c_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sends text changes from the search box into the presenter's search stream.
 */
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
        e_2<String> searchEmitter = presenter.searchEmitter;
        // The first term starts a debounced search stream, later terms are pushed into it
        if (searchEmitter != null) {
            searchEmitter.a(searchTerm);
        } else {
            // startSearch stores the subscriber in presenter.searchEmitter, so this branch runs
            // only once. It also emits the current term right away. Results go to showBotElements
            // and errors to onSearchError.
            presenter.getDisposables().b(
                d_2.a((e_2<String> subscriber) -> presenter.startSearch(searchTerm, subscriber), a.LATEST)
                    .a(500L, TimeUnit.MILLISECONDS)
                    .a((String item) -> presenter.searchElements(action, botId, item))
                    .b(presenter.interactor.io())
                    .a(presenter.interactor.computation())
                    .a((c_2<List>) items -> presenter.showBotElements(items), error -> presenter.onSearchError(error))
            );
        }
    }

    @Override
    public void onTextEdited(String searchTerm) {}

    @Override
    public void onFocusChanged(boolean hasFocus) {}
}

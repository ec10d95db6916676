/*
 * Turns search box text into queries. Each text change becomes a SearchQuery built from the
 * activity's botId and path and is pushed into the presenter's queryRelay; the first change starts
 * the pipeline. Edit and focus events do nothing.
 */
package app.chatbot.search;

import com.galdarel.messenger.ui.botComponentSearch.BotComponentSearchActivity;
import com.galdarel.messenger.ui.customview.SearchView;

import io.reactivex.subjects.BehaviorSubject;

public class SearchTextListener implements SearchView.SearchListener {
    public final BotComponentSearchActivity activity;

    public SearchTextListener(BotComponentSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged2(String text) {
        ChatBotSearchPresenter presenter = activity.presenter;
        String path = activity.path;
        String botId = activity.botId;
        // Presenter, path and botId are read from the activity on every change, so new values
        // apply from the next query on.
        ChatBotSearchPresenter.SearchQuery query = presenter.new SearchQuery(botId, path, text);
        BehaviorSubject queryRelay = presenter.queryRelay;
        if (queryRelay == null) {
            // the search pipeline is started on the first query
            presenter.search();
            queryRelay = presenter.queryRelay;
        }
        queryRelay.onNext(query);
    }

    @Override
    public void onTextEdited(String text) {

    }

    @Override
    public void onFocusChanged(boolean gained) {

    }
}

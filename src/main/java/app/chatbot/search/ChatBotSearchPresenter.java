/*
 * Sends typed search queries to a bot. SearchTextListener pushes each SearchQuery into a
 * BehaviorSubject, and search() builds a pipeline that debounces it and passes each query through
 * SearchResultMapper. A non-empty query that has a path is posted through navigator.createBot with
 * this presenter's requestId, and the outcome goes to the view. An empty query instead makes the
 * view show loading and an empty list. Every subscription is added to getDisposables().
 */
package app.chatbot.search;

import app.chatbot.search2.ComponentSearchHolder;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotRequest;
import com.galdarel.messenger.ui.chatbot.model.BotComponentSearch;
import com.galdarel.messenger.ui.chatbot.model.BotComponentSearchResult;

import app.network.api.NoConnectivityException;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONObject;

import io.reactivex.subjects.BehaviorSubject;

public class ChatBotSearchPresenter<V extends ComponentSearchView> extends BasePresenter<V> implements SearchPresenter<V> {

    /**
     * Null until search() runs. SearchTextListener calls search() on the first query and then
     * reuses the relay. It keeps the latest query, so the first one still reaches the pipeline,
     * which subscribes to it on an io thread.
     */
    public BehaviorSubject<SearchQuery> queryRelay;

    /**
     * Built once, when the presenter is constructed, from AppState.getNetworkTime(), so every
     * request this presenter posts carries the same id: "request_" followed by that time.
     */
    public String requestId = new StringBuilder("request_")
            .append(AppState.getNetworkTime()).toString();

    @Inject
    public ChatBotSearchPresenter(SchedulerProvider interactor, LocalStore navigator, MessengerApi formatter) {
        super(interactor, navigator, formatter);
    }

    /**
     * Parses the argument as JSON text, not as a typed query, into a BotComponentSearchResult and
     * wraps each result in a ComponentSearchHolder in the same order. A malformed string throws
     * from the JSONObject constructor.
     */
    public List parseResults(String query) throws Exception {
        JSONObject json = new JSONObject(query);
        BotComponentSearchResult result = BotComponentSearchResult.Companion.convert(json);
        List<BotComponentSearch> arr = result.getResults();
        List<ComponentSearchHolder> list = new ArrayList<>();
        for (BotComponentSearch search : arr) {
            ComponentSearchHolder holder = new ComponentSearchHolder();
            holder.componentSearch = search;
            list.add(holder);
        }
        return list;
    }

    /**
     * Each call replaces queryRelay and adds a new subscription, so SearchTextListener calls it
     * only while queryRelay is null.
     */
    public void search() {
        queryRelay = BehaviorSubject.create();
        // Debounce passes a query on only after 250 ms with no newer one, so quickly typing "a",
        // "ab", "abc" emits just "abc". switchMap then drops any earlier inner stream when a new
        // query arrives.
        getDisposables().add(queryRelay
                .debounce(250L, TimeUnit.MILLISECONDS)
                .switchMap(new SearchResultMapper(this))
                .map(searchQuery -> {
                    // The flag is taken before any request is made, because it is the only value
                    // that flows downstream.
                    boolean isQueryEmpty = searchQuery.query.isEmpty();
                    // A null path or an empty query sends nothing; botId is not checked.
                    if (searchQuery.path != null && !isQueryEmpty) {
                        JsonObject payload = new JsonObject();
                        payload.addProperty("query", searchQuery.query);
                        String botId = searchQuery.botId;
                        String path = searchQuery.path;
                        PostBotRequest request = new PostBotRequest();
                        request.botId = botId;
                        request.path = path;
                        request.reqId = requestId;
                        request.body = payload;
                        // The post is a separate subscription made inside map, so map returns at
                        // once and the subscriber below never sees the response.
                        getDisposables().add(navigator.createBot(request)
                                .subscribeOn(interactor.io())
                                .observeOn(interactor.computation())
                                .subscribe(postBotResponse -> {
                                            // The response can arrive after the view has detached.
                                            if (!isViewAttached()) {
                                                return;
                                            }
                                            view.onSuccess();
                                        }

                                        , throwable -> {
                                            // Other errors give the user no feedback.
                                            if (throwable instanceof NoConnectivityException) {
                                                view.showMessage(R.string.please_check_connection);
                                            }
                                        }
                                )
                        );
                    }
                    return isQueryEmpty;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(isQueryEmpty -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            // Non-empty queries reach this point too but leave the view unchanged.
                            if (isQueryEmpty) {
                                view.showLoading();
                                view.showItems(Collections.emptyList());
                            }
                        },
                        Throwable::printStackTrace
                )
        );
    }

    /**
     * Does nothing when no view is attached, so it can be called after the view is gone.
     */
    public void showResults(List items) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        view.showItems(items);
    }

    /**
     * Inner, non-static class, so it is created through a presenter, as in presenter.new
     * SearchQuery(...). A null path stops the request from being posted.
     */
    public class SearchQuery {
        public String botId;
        public String path;
        public String query;

        public SearchQuery(String botId, @Nullable String path, String query) {
            this.botId = botId;
            this.path = path;
            this.query = query;
        }
    }
}

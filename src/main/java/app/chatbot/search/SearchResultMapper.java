/*
 * RxJava function used in the presenter's switchMap. It wraps each SearchQuery in a one-item
 * Observable, so the query is passed on unchanged.
 */
package app.chatbot.search;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class SearchResultMapper implements Function<ChatBotSearchPresenter<?>.SearchQuery, Observable<ChatBotSearchPresenter<?>.SearchQuery>> {
    private final ChatBotSearchPresenter presenter;

    public SearchResultMapper(ChatBotSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Observable<ChatBotSearchPresenter<?>.SearchQuery> apply(ChatBotSearchPresenter<?>.SearchQuery query) {
        return Observable.just(query);
    }
}

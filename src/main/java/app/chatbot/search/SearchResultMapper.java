package app.chatbot.search;

import g.c.j_2;
import g.c.u.d_2;

public final class SearchResultMapper implements d_2<ChatBotSearchPresenter<?>.SearchQuery, j_2<ChatBotSearchPresenter<?>.SearchQuery>> {
    private final ChatBotSearchPresenter presenter;

    public SearchResultMapper(ChatBotSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public j_2<ChatBotSearchPresenter<?>.SearchQuery> apply(ChatBotSearchPresenter<?>.SearchQuery query) {
        return j_2.b(query);
    }
}

package app.recent;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class ContactItemMapper implements Function {

    private final RecentPresenter fileCache;

    public ContactItemMapper(RecentPresenter presenter) {
        fileCache = presenter;
    }

    /**
     * Throws a NullPointerException if the mapper was built with a null presenter. Otherwise the
     * request goes to Observable.just.
     */
    @Override
    public final Object apply(Object searchRequest) {
        RecentPresenter presenter = fileCache;
        RecentPresenter.SearchRequest request = (RecentPresenter.SearchRequest) searchRequest;
        if (presenter == null) {
            throw null;
        }
        return Observable.just(request);
    }
}

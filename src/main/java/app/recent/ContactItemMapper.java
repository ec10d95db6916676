package app.recent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class ContactItemMapper implements Function<RecentPresenter.SearchRequest, ObservableSource<RecentPresenter.SearchRequest>> {

    private final RecentPresenter fileCache;

    public ContactItemMapper(RecentPresenter presenter) {
        fileCache = presenter;
    }

    /**
     * Throws a NullPointerException if the mapper was built with a null presenter. Otherwise the
     * request goes to Observable.just.
     */
    @Override
    public final ObservableSource<RecentPresenter.SearchRequest> apply(RecentPresenter.SearchRequest request) {
        RecentPresenter presenter = fileCache;
        if (presenter == null) {
            throw null;
        }
        return Observable.just(request);
    }
}

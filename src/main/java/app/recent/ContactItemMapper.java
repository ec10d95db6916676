package app.recent;

import g.c.j_2;
import g.c.u.d_2;

public final class ContactItemMapper implements d_2 {

    private final RecentPresenter fileCache;

    public ContactItemMapper(RecentPresenter presenter) {
        fileCache = presenter;
    }

    /**
     * Throws a NullPointerException if the mapper was built with a null presenter. Otherwise the
     * request goes to j_2.b.
     */
    @Override
    public final Object apply(Object searchRequest) {
        RecentPresenter presenter = fileCache;
        RecentPresenter.SearchRequest request = (RecentPresenter.SearchRequest) searchRequest;
        if (presenter == null) {
            throw null;
        }
        return j_2.b(request);
    }
}

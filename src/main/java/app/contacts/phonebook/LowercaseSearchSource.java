package app.contacts.phonebook;

import reactive.stream.SearchEmitter;
import reactive.stream.SearchSource;

/**
 * A {@link SearchSource} that keeps its emitter on the presenter
 * and emits the query as a lowercase string.
 */
public class LowercaseSearchSource implements SearchSource<String> {

    public final PhoneBookPresenter presenter;
    public final String query;

    public LowercaseSearchSource(PhoneBookPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }


    @Override
    public void subscribe(SearchEmitter<String> emitter) throws Exception {
        presenter.searchEmitter = emitter;
        emitter.emit(query.toLowerCase());
    }

}

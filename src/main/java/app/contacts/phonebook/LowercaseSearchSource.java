package app.contacts.phonebook;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * A {@link FlowableOnSubscribe} that keeps its emitter on the presenter
 * and emits the query as a lowercase string.
 */
public class LowercaseSearchSource implements FlowableOnSubscribe<String> {

    public final PhoneBookPresenter presenter;
    public final String query;

    public LowercaseSearchSource(PhoneBookPresenter presenter, String query) {
        this.presenter = presenter;
        this.query = query;
    }


    @Override
    public void subscribe(FlowableEmitter<String> emitter) throws Exception {
        presenter.searchEmitter = emitter;
        emitter.onNext(query.toLowerCase());
    }

}

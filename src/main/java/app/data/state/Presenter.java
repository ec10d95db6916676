package app.data.state;

/**
 * attachView comes before use and detachView releases the view.
 */
public interface Presenter<V extends BaseView> {

    void attachView(V mvpView);

    void detachView();
}

package app.data.state;

/**
 * attachView comes before use and detachView releases the view. onAttach and onDetach are the
 * other names callers use for the two.
 */
public interface Presenter<V extends BaseView> {

    void attachView(V mvpView);

    void detachView();

    default void onAttach(V mvpView) {
        attachView(mvpView);
    }

    default void onDetach() {
        detachView();
    }
}

/*
 * Marker presenter contract typed to the main package's view.
 */
package app.main.presenter;

public interface Presenter<V extends PresenterView> extends app.data.state.Presenter<V> {
}

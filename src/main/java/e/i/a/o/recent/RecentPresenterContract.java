/*
 * Presenter contract for the recent screen, adding nothing to Presenter.
 */
package e.i.a.o.recent;

import app.data.state.Presenter;

public interface RecentPresenterContract<V extends RecentView> extends Presenter<V> {
}

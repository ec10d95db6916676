/*
 * Presenter contract for PollView that declares nothing beyond Presenter.
 */
package e.i.a.o.poll;

import app.data.state.Presenter;

public interface PollPresenterContract<V extends PollView> extends Presenter<V> {
}

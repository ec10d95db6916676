/*
 * Binds the generic Presenter contract to PollView views; it declares no members of its own.
 */
package app.poll.detail;

import app.data.state.Presenter;

public interface PollPresenter<V extends PollView> extends Presenter<V> {
}

/*
 * Presenter contract for the progress screen; it adds nothing beyond the base Presenter.
 */
package app.login.progress;

import app.data.state.Presenter;

public interface ProgressContract<V extends ProgressView> extends Presenter<V> {
}

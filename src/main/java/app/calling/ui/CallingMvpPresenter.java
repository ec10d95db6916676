/*
 * Presenter contract for the calling screen, bound to a view type extending CallingView.
 */
package app.calling.ui;

import app.data.state.Presenter;

public interface CallingMvpPresenter<V extends CallingView> extends Presenter<V> {
}

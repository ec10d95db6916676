/*
 * Marker view contract that adds nothing to BaseView.
 */
package app.main.presenter;

import app.data.state.BaseView;

public interface PresenterView extends BaseView {
}

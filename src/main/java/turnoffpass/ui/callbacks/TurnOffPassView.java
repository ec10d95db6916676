/*
 * View contract for the turn-off password screen that adds nothing to BaseView.
 */
package turnoffpass.ui.callbacks;

import app.data.state.BaseView;

public interface TurnOffPassView extends BaseView {
}

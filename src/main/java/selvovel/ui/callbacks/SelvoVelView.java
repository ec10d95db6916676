package selvovel.ui.callbacks;

import app.data.state.BaseView;

/**
 * Declares nothing beyond BaseView for the turn-off screen.
 */
public interface SelvoVelView extends BaseView {
}

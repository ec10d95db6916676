/*
 * Receives the integer value the presenter loads, for display.
 */
package app.profile.timesave;

import app.data.state.BaseView;

public interface TimeSaveView extends BaseView {
    void showTimeSave(int value);
}

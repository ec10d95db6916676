/*
 * Presenter contract whose only operation loads the time-save value for the view.
 */
package app.profile.timesave;

import app.data.state.Presenter;

public interface TimeSavePresenter<V extends TimeSaveView> extends Presenter<V> {
    void loadTimeSave();
}

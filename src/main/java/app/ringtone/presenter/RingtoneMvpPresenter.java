/*
 * Presenter contract for ringtone settings; each call takes a state that picks which ringtone it
 * concerns.
 */
package app.ringtone.presenter;

import app.data.state.Presenter;

public interface RingtoneMvpPresenter<V extends RingtoneView> extends Presenter<V> {
    void saveRingtone(int state, String ringtone);

    void loadRingtoneNames(int state);

    void loadRingtone(int state);
}

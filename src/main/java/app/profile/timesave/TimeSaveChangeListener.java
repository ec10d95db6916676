/*
 * Single callback with no arguments that signals a change.
 */
package app.profile.timesave;

public interface TimeSaveChangeListener {
    void onChanged();

}

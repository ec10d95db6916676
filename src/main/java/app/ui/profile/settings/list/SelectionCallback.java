/*
 * Callback reporting that a selection flow was completed or canceled.
 */
package app.ui.profile.settings.list;

public interface SelectionCallback {
    void onCompleted();

    void onCanceled();
}

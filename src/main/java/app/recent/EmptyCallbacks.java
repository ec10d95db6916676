/*
 * Receives file-open outcomes and does nothing on success or on failure. The presenter passed to
 * the constructor is not stored.
 */
package app.recent;

import app.ui.util.FileOpenTask;

public class EmptyCallbacks implements FileOpenTask.FileOpenListener {
    public EmptyCallbacks(RecentPresenter recentPresenter) {
    }

    @Override // app.ui.util.FileOpenTask.FileOpenListener
    public void onSuccess(String str) {
    }

    @Override // app.ui.util.FileOpenTask.FileOpenListener
    public void onFailure() {
    }
}

/*
 * Implements a FileOpenTask.FileOpenListener whose success and failure callbacks both do nothing,
 * so opening a file triggers no follow-up.
 */
package app.chat.recentfiles;

import app.ui.util.FileOpenTask;

public class NoOpRecentFileCallback
implements FileOpenTask.FileOpenListener {

    public NoOpRecentFileCallback(RecentFilesPresenterImpl action) {
    }

    @Override
    public void onSuccess(String string) 
    {}

    @Override
    public void onFailure() {
    }

}

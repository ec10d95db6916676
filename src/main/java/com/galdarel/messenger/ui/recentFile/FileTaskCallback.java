/*
 * Listener for a file open task started from the recent file menu; success and failure both just
 * dismiss the fragment's loading indicator.
 */
package com.galdarel.messenger.ui.recentFile;

import app.ui.util.FileOpenTask;

public class FileTaskCallback implements FileOpenTask.FileOpenListener {

    public final RecentFileMenu menu;

    public FileTaskCallback(RecentFileMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onFailure() {
        menu.fragment.dismissLoading();
    }

    @Override
    public void onSuccess(String message) {
        menu.fragment.dismissLoading();
    }
}

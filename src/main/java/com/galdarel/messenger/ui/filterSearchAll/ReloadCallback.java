/*
 * Ends the loading indicator started by the share action of RecentFileActions, calling
 * dismissLoading on the activity when the FileOpenTask succeeds or fails.
 */
package com.galdarel.messenger.ui.filterSearchAll;

import app.ui.util.FileOpenTask;

public class ReloadCallback implements FileOpenTask.FileOpenListener {
    public final RecentFileActions actions;

    public ReloadCallback(RecentFileActions actions) {
        this.actions = actions;
    }

    @Override
    public void onSuccess(String outFile) {
        actions.activity.dismissLoading();
    }

    @Override
    public void onFailure() {
        actions.activity.dismissLoading();
    }
}

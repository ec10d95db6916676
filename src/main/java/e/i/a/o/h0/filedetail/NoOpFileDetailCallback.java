/*
 * A FileOpenTask.FileOpenListener whose success and failure callbacks both do nothing, so the open
 * task's outcome is ignored.
 */
package e.i.a.o.h0.filedetail;

import app.ui.util.FileOpenTask;

import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

public class NoOpFileDetailCallback implements FileOpenTask.FileOpenListener {

    public NoOpFileDetailCallback(FileDetailActivity fileDetailActivity) {
        super();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(String str) {
    }
}

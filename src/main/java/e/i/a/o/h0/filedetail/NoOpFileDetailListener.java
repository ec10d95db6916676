/*
 * A FileOpenTask.FileOpenListener with empty success and failure callbacks; the task's result,
 * including the success string, is discarded.
 */
package e.i.a.o.h0.filedetail;

import app.ui.util.FileOpenTask;

import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

public class NoOpFileDetailListener implements FileOpenTask.FileOpenListener {

    public NoOpFileDetailListener(FileDetailActivity fileDetailActivity) {
        super();
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(String str) {
    }
}

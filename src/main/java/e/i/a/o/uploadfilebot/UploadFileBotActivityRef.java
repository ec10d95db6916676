/*
 * Wraps an UploadFileBotActivity reference so it can be passed where an
 * UploadOptionDialog.UploadOptionCallback is expected.
 */
package e.i.a.o.uploadfilebot;

import com.galdarel.messenger.ui.uploadFileBot.UploadFileBotActivity;

import app.ui.bottomsheet.UploadOptionDialog;

public class UploadFileBotActivityRef implements UploadOptionDialog.UploadOptionCallback {
    public final UploadFileBotActivity activity;

    public UploadFileBotActivityRef(UploadFileBotActivity activity) {
        this.activity = activity;
    }
}

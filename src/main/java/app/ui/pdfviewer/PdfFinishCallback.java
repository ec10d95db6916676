/*
 * Confirmation dialog that finishes its PdfViewerActivity when confirmed; the title and
 * description are passed straight to NotificationDialog.
 */
package app.ui.pdfviewer;

import android.content.Context;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import app.chat.base.NotificationDialog;

public class PdfFinishCallback extends NotificationDialog {
    public final PdfViewerActivity activity;

    public PdfFinishCallback(PdfViewerActivity activity, Context context, String title, String description) {
        super(context, title, description);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}

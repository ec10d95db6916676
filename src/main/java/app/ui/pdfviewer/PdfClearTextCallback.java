/*
 * Confirmation dialog built from a context, title and description. Confirming empties the
 * PdfViewerActivity's input text field through its view binding.
 */
package app.ui.pdfviewer;

import android.content.Context;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import app.chat.base.NotificationDialog;

public class PdfClearTextCallback extends NotificationDialog {
    public final PdfViewerActivity activity;

    public PdfClearTextCallback(PdfViewerActivity activity, Context context, String title, String description) {
        super(context, title, description);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.binding.inputText.setText("");
    }
}

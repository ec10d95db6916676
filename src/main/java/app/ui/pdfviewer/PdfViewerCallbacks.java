/*
 * FileOpenTask listener that calls the activity's dismissLoading whether opening fails or
 * succeeds, and reacts to neither outcome in any other way.
 */
package app.ui.pdfviewer;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import app.ui.util.FileOpenTask;

public class PdfViewerCallbacks implements FileOpenTask.FileOpenListener {
    public final PdfViewerActivity activity;

    public PdfViewerCallbacks(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(String fileName) {
        activity.dismissLoading();
    }
}

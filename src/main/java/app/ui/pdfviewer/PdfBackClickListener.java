/*
 * Click handler that, through BaseAdapterHolder's onThrottledClick, only asks its
 * PdfViewerActivity to hide the keyboard; it does not itself navigate back.
 */
package app.ui.pdfviewer;

import android.view.View;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import app.pin.widget.view.BaseAdapterHolder;

public class PdfBackClickListener extends BaseAdapterHolder {
    public final PdfViewerActivity activity;

    public PdfBackClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.hideKeyboard();
    }
}

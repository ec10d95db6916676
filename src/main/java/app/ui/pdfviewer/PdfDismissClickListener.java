/*
 * Click handler that dismisses the activity's options sheet. optionsSheet is dereferenced
 * directly, so it must already be set when the click arrives.
 */
package app.ui.pdfviewer;

import android.view.View;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

import app.pin.widget.view.BaseAdapterHolder;

public class PdfDismissClickListener extends BaseAdapterHolder {
    public final PdfViewerActivity activity;

    public PdfDismissClickListener(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.optionsSheet.dismiss();
    }
}

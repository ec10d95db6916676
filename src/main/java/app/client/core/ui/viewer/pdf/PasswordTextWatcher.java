package app.client.core.ui.viewer.pdf;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdarel.messenger.ui.messages.pdfViewer.PdfViewerActivity;

/**
 * Watches the password field of the PDF reader and hands each change to the screen.
 */
public final class PasswordTextWatcher implements TextWatcher {
    public final PdfViewerActivity activity;

    public PasswordTextWatcher(PdfViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        PdfViewerActivity.onPasswordTextChanged(activity, s);
    }
}

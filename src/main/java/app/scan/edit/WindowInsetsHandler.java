/*
 * Insets listener that passes each view and insets pair to DocumentEditActivity.applyWindowInsets,
 * then returns the insets it was given unchanged.
 */
package app.scan.edit;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;

public final class WindowInsetsHandler implements OnApplyWindowInsetsListener {
    private final DocumentEditActivity activity;

    public WindowInsetsHandler(DocumentEditActivity documentEditActivity) {
        this.activity = documentEditActivity;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        DocumentEditActivity.applyWindowInsets(this.activity, view, windowInsetsCompat);
        return windowInsetsCompat;
    }
}

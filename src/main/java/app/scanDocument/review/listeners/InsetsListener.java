/*
 * Window-insets callback that hands each insets update for the given view to
 * DocumentReviewActivity.applyImeInset.
 */
package app.scanDocument.review.listeners;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    private final DocumentReviewActivity activity;

    public InsetsListener(DocumentReviewActivity documentReviewActivity) {
        this.activity = documentReviewActivity;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        DocumentReviewActivity.applyImeInset(this.activity, view, windowInsetsCompat);
        // The incoming insets object is returned as it is rather than a consumed copy, so whatever
        // applyImeInset did, the same insets continue through the rest of the dispatch.
        return windowInsetsCompat;
    }
}

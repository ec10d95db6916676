package app.scan.crop2;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;

/**
 * Capture animation: sets the dark overlay under the scan line to the animated height, so the
 * overlay follows the line as it sweeps the page.
 */
public final class ContentHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final DocumentScannerActivity activity;

    public ContentHeightUpdateListener(DocumentScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View overlay = activity.contentLayout;
        if (overlay == null) {
            return;
        }
        ViewGroup.LayoutParams params = overlay.getLayoutParams();
        if (params != null) {
            params.height = (Integer) animation.getAnimatedValue();
            overlay.setLayoutParams(params);
        }
    }
}

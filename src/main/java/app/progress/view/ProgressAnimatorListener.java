/*
 * Animator update listener for a DownloadButtonProgress: each animated integer value, plus 90, is
 * written into the button's startAngle, and the button is then invalidated so it redraws with that
 * angle.
 */
package app.progress.view;

import android.animation.ValueAnimator;

import com.android.library.ui.loading.DownloadButtonProgress;

public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final DownloadButtonProgress button;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        button.startAngle = (((Integer) valueAnimator.getAnimatedValue()) + 90);
        button.invalidate();
    }

    public ProgressAnimatorListener(DownloadButtonProgress ctx) {
        this.button = ctx;
    }
}

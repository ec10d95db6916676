package app.base.common.ui.widget.particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Takes a particle burst off the screen when its animation ends or is cancelled.
 */
public class BurstEndListener extends AnimatorListenerAdapter {
    public final ParticleBurst burst;

    public BurstEndListener(ParticleBurst burst) {
        this.burst = burst;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        burst.cleanup();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        burst.cleanup();
    }
}

package app.base.common.ui.widget.particle;

import android.animation.ValueAnimator;

/**
 * Moves a particle burst to the animator's time on each frame.
 */
public class BurstUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ParticleBurst burst;

    public BurstUpdateListener(ParticleBurst burst) {
        this.burst = burst;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        burst.update((Integer) animation.getAnimatedValue());
    }
}

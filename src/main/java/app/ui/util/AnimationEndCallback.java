package app.ui.util;

import android.view.animation.Animation;

import java.util.function.Consumer;

/**
 * Adapts an animation end to a Consumer. Start and repeat are ignored, and a null callback turns
 * the end into a no-op.
 */
public class AnimationEndCallback implements Animation.AnimationListener {

    public final Consumer<Boolean> callback;

    public AnimationEndCallback(Consumer<Boolean> callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (callback != null) {
            // Always passes true, because this listener has no cancelled case.
            callback.accept(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

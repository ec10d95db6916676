package app.ui.interaction;

import android.view.animation.Animation;

/**
 * Listener of an animation that needs no reaction to its start, end or repeats (the loading
 * spinner of the share-contacts picker turns until its view is hidden).
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

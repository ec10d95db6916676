package com.galdarel.messenger.ui.media.previewer;

import android.transition.Transition;

/**
 * A transition listener whose callbacks do nothing, so the previewer overrides only the ones it
 * needs.
 */
public abstract class TransitionListenerAdapter implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}

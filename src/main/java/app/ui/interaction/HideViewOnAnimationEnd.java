package app.ui.interaction;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final View view;

    public HideViewOnAnimationEnd(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        super.onAnimationEnd(animator);
        // GONE, so the view stops taking layout space once the animation ends. Nothing
        // here makes it visible again.
        this.view.setVisibility(View.GONE);
    }
}

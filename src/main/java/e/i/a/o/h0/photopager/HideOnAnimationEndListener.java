/*
 * Animator listener that sets the given view to GONE once the animation finishes, after running
 * the adapter's default end handling.
 */
package e.i.a.o.h0.photopager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galdarel.messenger.ui.media.photo.PhotoFragment;

public class HideOnAnimationEndListener extends AnimatorListenerAdapter {
    public final View view;

    public HideOnAnimationEndListener(PhotoFragment photoFragment, View view) {
        this.view = view;
    }

    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // Android's Animator also calls onAnimationEnd after a cancel, so the view is hidden then
        // too.
        view.setVisibility(View.GONE);
    }
}

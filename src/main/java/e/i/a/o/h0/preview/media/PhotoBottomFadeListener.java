/*
 * Animator listener that the photo page attaches to one of its control fades; neither the
 * constructor nor the end callback does anything.
 */
package e.i.a.o.h0.preview.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PhotoBottomFadeListener extends AnimatorListenerAdapter {

    public PhotoBottomFadeListener(PhotoPage page) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}

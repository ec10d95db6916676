/*
 * Ends a video page's control fade-out: once the alpha animation finishes it hides the control
 * view, so the next tap sees it as not visible and fades it back in.
 */
package e.i.a.o.h0.preview.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class VideoControlsHideListener extends AnimatorListenerAdapter {

    public final VideoPage owner;

    public VideoControlsHideListener(VideoPage videoPage) {
        this.owner = videoPage;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.controlView.hide();
    }
}

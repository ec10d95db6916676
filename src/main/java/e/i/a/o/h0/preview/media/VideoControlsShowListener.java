/*
 * Animator listener attached to a video page's control fade-in; neither its constructor nor its
 * end callback does anything.
 */
package e.i.a.o.h0.preview.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class VideoControlsShowListener extends AnimatorListenerAdapter {

    public VideoControlsShowListener(VideoPage page) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}

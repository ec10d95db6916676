/*
 * Ends the poster fade that bind starts for auto-play: when the animation finishes, the poster
 * image is set to GONE, so it leaves the layout and stops covering the video.
 */
package e.i.a.o.h0.preview.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class VideoThumbnailHideListener extends AnimatorListenerAdapter {

    public final VideoPage owner;

    public VideoThumbnailHideListener(VideoPage videoPage) {
        this.owner = videoPage;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.thumbnail.setVisibility(View.GONE);
    }
}

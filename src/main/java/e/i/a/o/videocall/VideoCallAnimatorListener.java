/*
 * Toggles the call screen's local preview around an animation. At start, the preview view and
 * frame appear and the placeholder is hidden; at end, the three swap back. Cancel and repeat do
 * nothing.
 */
package e.i.a.o.videocall;

import android.animation.Animator;
import android.view.View;

import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

public class VideoCallAnimatorListener implements Animator.AnimatorListener {
    public final VideoCallActivity activity;

    public VideoCallAnimatorListener(VideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.binding.previewView.setVisibility(View.VISIBLE);
        activity.binding.previewFrame.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the placeholder's layout space, so the views around it
        // do not shift.
        activity.binding.placeholderView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.binding.previewView.setVisibility(View.INVISIBLE);
        activity.binding.previewFrame.setVisibility(View.INVISIBLE);
        activity.binding.placeholderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

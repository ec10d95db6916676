/*
 * Starts the scan-line animation once the scan frame has been laid out, since its height is only
 * known then. The line moves down the frame's full height and back, repeating forever. The
 * animator is stored on the activity as scanAnimator.
 */
package app.ui.register.qrcode;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galdarel.messenger.ui.loginOrRegister.register.scanQrCode.ScanQrCodeActivity;

public class ScanLineAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ScanQrCodeActivity activity;

    @Override
    public void onGlobalLayout() {
        // Unregisters at once so later layout passes do not create and start further animators.
        activity.binding.scanFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // enable visibility
        activity.binding.scanLine.setVisibility(View.VISIBLE);

        float frameHeight = (float) activity.binding.scanFrame.getHeight();

        activity.scanAnimator = ObjectAnimator.ofFloat(
                activity.binding.scanLine,
                "translationY",
                0f, frameHeight
        );
        activity.scanAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        activity.scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        activity.scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // 2000 ms per direction, so with REVERSE and INFINITE repeats a full down-and-up cycle
        // takes 4000 ms.
        activity.scanAnimator.setDuration(2000);
        activity.scanAnimator.start();
    }

    public ScanLineAnimationListener(ScanQrCodeActivity activity) {
        this.activity = activity;
    }
}

/*
 * Spins the splash loading indicator. Each run rotates it another 360 degrees over 1500 ms and
 * sets itself as the end action, so the spin repeats until the animation is cancelled.
 */
package app.ui.splash;

import app.common.helpers.CommonHelpers;

import com.galdarel.messenger.ui.splash.SplashActivity;

public class SplashRotateRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashRotateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonHelpers.startLinearAnimation(
                activity.ivLoadingIndicator.animate()
                        .rotationBy(360)
                        .withEndAction(this)
                        .setDuration(1500));
    }
}

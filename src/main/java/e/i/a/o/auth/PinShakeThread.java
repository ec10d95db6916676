/*
 * Clears the lock screen's entered PIN, redraws the round indicator for length zero, and plays the
 * shake animation on it. run() updates views, so it has to execute on the UI thread.
 */
package e.i.a.o.auth;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.locksreen.LockScreenActivity;

public class PinShakeThread extends Thread{

    public final LockScreenActivity lockScreenActivity;

    public PinShakeThread(LockScreenActivity lockScreenActivity) {
        this.lockScreenActivity = lockScreenActivity;
    }

    @Override
    public void run() {
        // Reset first, so the refresh below gets length 0.
        lockScreenActivity.pinCode = "";
        lockScreenActivity.mPinCodeRoundView.refresh(lockScreenActivity.pinCode.length());
        Animation shake = AnimationUtils.loadAnimation(lockScreenActivity, R.anim.shake_view);
        lockScreenActivity.mPinCodeRoundView.startAnimation(shake);
    }

}

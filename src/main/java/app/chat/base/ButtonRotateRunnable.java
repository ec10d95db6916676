/*
 * Spins a progress dialog's loading image: each run rotates it 360 degrees over 1500 ms and sets
 * itself as the end action, so the turns repeat.
 */
package app.chat.base;

import app.common.helpers.CommonHelpers;

public class ButtonRotateRunnable implements Runnable {

    public final ProgressDialog owner;

    public ButtonRotateRunnable(ProgressDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CommonHelpers.startLinearAnimation(owner.binding.ivLoading.animate().rotationBy(360).withEndAction(this).setDuration(1500));
    }
}

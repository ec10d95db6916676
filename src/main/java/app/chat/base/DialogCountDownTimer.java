/*
 * Drives a SuccessDialog's automatic close: each tick rewrites the confirm button with the seconds
 * left, and finishing dismisses the dialog and clears its countDownTimer field.
 */
package app.chat.base;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.galdarel.messenger.R;

import java.util.concurrent.TimeUnit;

public class DialogCountDownTimer extends CountDownTimer {
    public final SuccessDialog dialog;

    public DialogCountDownTimer(SuccessDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long l) {
        // Posted to the main looper so the button changes on the UI thread; toSeconds truncates,
        // so 4999 ms shows as 4.
        new Handler(Looper.getMainLooper()).post(() -> dialog.confirmButton.setText(
                String.format(dialog.context.getString(R.string.done_with_count_down),
                "" + TimeUnit.MILLISECONDS.toSeconds(l))));
    }

    @Override
    public void onFinish() {
        dialog.dismissDialog();
        dialog.countDownTimer.cancel();
        dialog.countDownTimer = null;
    }
}

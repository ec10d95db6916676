/*
 * A countdown that closes the scan result screen when it runs out, first dismissing the activity's
 * nested dialog if one exists.
 */
package app.profile.qrcode.resultscan.dialog;

import android.app.Dialog;
import android.os.CountDownTimer;

import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.ResultScanActivity;

public class ResultScanTimer extends CountDownTimer {

	public final ResultScanActivity activity;

	public ResultScanTimer(final ResultScanActivity activity, final long millisInFuture, final long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(final long millisUntilFinished) {
		final long secondUntilFinished = millisUntilFinished / 1000;
	}

	@Override
	public void onFinish() {
		// Either level may be null, so the activity still finishes when no dialog was shown.
		if (activity.dialog != null && activity.dialog.dialog != null) {
			activity.dialog.dialog.dismiss();
		}
		activity.finish();
	}
}

/*
 * A verification code dialog that also keeps a reference to the ResultScanActivity passed to it.
 */
package app.profile.qrcode.resultscan.dialog;

import android.content.Context;

import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.ResultScanActivity;

import app.chat.base.VerificationCodeDialog;

public class ResultScanInfoDialog extends VerificationCodeDialog {

	/**
	 * Set once in the constructor and never changed.
	 */
	public final ResultScanActivity activity;

	public ResultScanInfoDialog(final ResultScanActivity activity, final Context context, final String title, final String content, final String code) {
		super(context, title, content, code);
		this.activity = activity;
	}
}

/*
 * Declares the single presenter action that submits a scanned device's data together with a
 * password string.
 */
package app.profile.qrcode.resultscan.dialog;

import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.dto.DataActiveQRCode;

import app.data.state.Presenter;

public interface ResultScanActionPresenter<V extends ResultScanActionView> extends Presenter<V> {
	void confirmAuthorization(final DataActiveQRCode data, final String pwd);
}

/*
 * Declares the presenter contract that receives the text of a scanned QR code.
 */
package app.profile.qrcode.resultscan;

import app.data.state.Presenter;

public interface ResultScanPresenter<V extends ResultScanView> extends Presenter<V> {
	void onQrCodeScanned(final String content);
}

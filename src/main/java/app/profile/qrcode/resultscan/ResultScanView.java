/*
 * Screen callbacks for a scan result: raw text, an error message, authorized device details with
 * their URL, and a connection failure.
 */
package app.profile.qrcode.resultscan;

import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.dto.DataActiveQRCode;

import app.data.state.BaseView;

public interface ResultScanView extends BaseView {
	void showRawCode(final String content);

	void showError(final String message);

	void showActiveQRCode(final DataActiveQRCode activeQRCode, final String uri);

	void showConnectionError();
}

/*
 * Dialog callbacks: loading state, an error message, and finishing authorization.
 */
package app.profile.qrcode.resultscan.dialog;

import app.data.state.BaseView;

public interface ResultScanActionView extends BaseView {
	void setLoading(boolean isLoading);

	void showError(final String message);

	void finishAuthorization();
}

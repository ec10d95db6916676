/*
 * Turns scanned QR text into a device authorization request and reports the outcome to a
 * ResultScanView. onQrCodeScanned parses the text as JSON and shows it as raw text when it cannot
 * be parsed or has no device code. Otherwise it checks the verification URL's host with hasHost
 * and picks one of two MessengerApi calls by the type field. Each reply is mapped into a
 * DataActiveQRCode, and results reach the view only while it is attached.
 */
package app.profile.qrcode.resultscan;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.qrcode.DeviceAuthorizationInfoRequest;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigmeet.DeviceAuthorizationSigMeetInfoResponse;
import com.galdarel.messenger.network.restful.model.response.qrcode.sigpro.DeviceAuthorizationSigProInfoResponse;
import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.dto.DataActiveQRCode;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.util.AppState;
import app.util.Preconditions;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultScanPresenterImpl<V extends ResultScanView> extends BasePresenter<V>
	implements ResultScanPresenter<V> {

	@Inject
	public ResultScanPresenterImpl(SchedulerProvider interactor, LocalStore localStore, MessengerApi navigator) {
		super(interactor, localStore, navigator);
	}

	@Override
	public void onQrCodeScanned(final String content) {
		try {
			final JSONObject json = new JSONObject(content);
			final String deviceCode = Preconditions.getString(json, "device_code");
			final String userCode = Preconditions.getString(json, "user_code");
			final String verificationUrl = Preconditions.getString(json, "verification_url");
			final int type = Preconditions.getInt(json, "type");

			// Without a device code no request can be built, so the text is shown as is, the same
			// outcome as content that is not JSON.
			if (deviceCode.isEmpty()) {
				this.view.showRawCode(content);
				return;
			}
			final DeviceAuthorizationInfoRequest request = new DeviceAuthorizationInfoRequest();
			request.deviceCode = deviceCode;
			// The user code is set only when non-empty; otherwise the request field is left
			// untouched.
			if (!userCode.isEmpty()) {
				request.userCode = userCode;
			}
			// type 0: meeting device, otherwise pro device
			if (type == 0) {
				if (!hasHost(verificationUrl, "conference.service.example")) {
					// reject verification urls from an unexpected host
					this.view.showError(this.view.getContext().getString(R.string.logout_err_default));
					return;
				}
				// The call and its mapping run on the I/O scheduler, and results arrive on the
				// computation scheduler; the subscription joins the presenter's disposables.
				getDisposables().add(navigator.authorizeSigMeetDevice(request, verificationUrl).map(response -> {
					// Only the exact code 73200 counts as success here; any other code is thrown
					// as an ApiException and reaches the error handler below.
					if (response.code != 73200) {
						throw new ApiException(response.code);
					}
					final DataActiveQRCode activeQRCode = new DataActiveQRCode();
					activeQRCode.verificationUrl = verificationUrl;
					// Unlike the other branch, the device and user codes come from the server
					// reply rather than from the scanned JSON.
					activeQRCode.deviceCode = response.data.deviceCode;
					activeQRCode.userCode = response.data.userCode;
					activeQRCode.deviceName = response.data.deviceInfo.name;
					activeQRCode.ipAddress = response.data.ipAddress;
					activeQRCode.issuedAt = response.data.issuedAt;
					activeQRCode.type = type;
					return activeQRCode;
				}).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(activeQRCode -> {
					if (!isViewAttached()) {
						return;
					}
					this.view.showActiveQRCode(activeQRCode, verificationUrl);

				}, err -> {
					if (!isViewAttached()) {
						return;
					}
					// Only API code 400 shows a message; other API codes end silently, while
					// connectivity and all other errors are reported.
					if (err instanceof ApiException) {
						switch (((ApiException) err).code) {
							case 400:
								this.view.showError(this.view.getContext().getString(R.string.qrcode_invalid_verify));
								break;
							default:
								break;
						}
					} else if (err instanceof NoConnectivityException) {
						this.view.showErrorDialog(R.string.please_check_connection);
						this.view.showConnectionError();
					} else {
						this.view.showError(this.view.getContext().getString(R.string.qrcode_invalid_verify));
					}
				}));
			} else {
				if (!hasHost(verificationUrl, "workspace.service.example")) {
					// reject verification urls from an unexpected host
					this.view.showError(this.view.getContext().getString(R.string.logout_err_default));
					return;
				}
				getDisposables().add(navigator.authorizeDevice(request, verificationUrl).map(response -> {
					// Success is any code whose last three digits are 200, so 200 and 5200 pass
					// while 400 or 5400 are thrown.
					if ((response.code % 1000) != 200) {
						throw new ApiException(response.code);
					}
					final DataActiveQRCode activeQRCode = new DataActiveQRCode();
					activeQRCode.verificationUrl = verificationUrl;
					activeQRCode.deviceCode = deviceCode;
					activeQRCode.deviceName = response.data.name;
					activeQRCode.ipAddress = response.data.ipAddress;
					// The issue time is the network time divided by 1000, so 12,345,678 becomes
					// 12,345.
					activeQRCode.issuedAt = AppState.getNetworkTime() / 1000;
					activeQRCode.createAt = response.data.createAt;
					activeQRCode.expireIn = response.data.expireIn;
					activeQRCode.type = type;
					return activeQRCode;
				}).subscribeOn(interactor.io()).observeOn(interactor.computation()).subscribe(activeQRCode -> {
					if (!isViewAttached()) {
						return;
					}
					this.view.showActiveQRCode(activeQRCode, verificationUrl);

				}, err -> {
					if (!isViewAttached()) {
						return;
					}
					if (err instanceof ApiException) {
						switch (((ApiException) err).code) {
							// In this branch both 400 and 404 show the invalid verification
							// message.
							case 400:
							case 404:
								this.view.showError(this.view.getContext().getString(R.string.qrcode_invalid_verify));
								break;
							default:
								break;
						}
					} else if (err instanceof NoConnectivityException) {
						this.view.showErrorDialog(R.string.please_check_connection);
						this.view.showConnectionError();
					} else {
						this.view.showError(this.view.getContext().getString(R.string.qrcode_invalid_verify));
					}
				}));
			}
		} catch (final JSONException e) {
			e.printStackTrace();
			this.view.showRawCode(content);
		}
	}

	/**
	 * Accepts a URL whose host, lowercased, equals the domain or ends with a dot plus the domain.
	 * With domain d.example, Sub.D.Example passes, but xd.example fails because the dot boundary
	 * is required. A missing host or invalid URL syntax returns false.
	 */
	private static boolean hasHost(final String url, final String domain) {
		try {
			final String host = new URI(url).getHost();
			if (host == null) {
				return false;
			}
			final String name = host.toLowerCase(Locale.ROOT);
			return name.equals(domain) || name.endsWith("." + domain);
		} catch (final URISyntaxException e) {
			return false;
		}
	}
}

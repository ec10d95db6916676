/*
 * Sends a follow-up request for a scanned device and reports the result to a ResultScanActionView.
 * confirmAuthorization fills a DeviceAuthorizationInfoRequest according to the device type. It
 * then calls cancelDeviceAuthorization for type 0 or revokeDeviceAuthorization otherwise. The
 * chosen call is awaited on the I/O scheduler inside a map step. Its reply code becomes either
 * success, a NoConnectivityException or an ApiException, and the view is updated from the
 * computation scheduler.
 */
package app.profile.qrcode.resultscan.dialog;

import lib.ui.display.util.DisplayUtils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.qrcode.DeviceAuthorizationInfoRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.ui.profile.qrcodescanner.resultscan.dto.DataActiveQRCode;

import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import io.reactivex.Single;

import java.security.MessageDigest;

import javax.inject.Inject;

public class ResultScanActionPresenterImpl<V extends ResultScanActionView> extends BasePresenter<V>
	implements ResultScanActionPresenter<V> {

	@Inject
	public ResultScanActionPresenterImpl(SchedulerProvider interactor, LocalStore localStore, MessengerApi navigator) {
		super(interactor, localStore, navigator);
	}

	@Override
	public void confirmAuthorization(final DataActiveQRCode data, final String pwd) {
		final DeviceAuthorizationInfoRequest request = new DeviceAuthorizationInfoRequest();
		request.deviceCode = data.deviceCode;
		if (data.type == 1) {
			// the account password is sent encrypted with a key derived from the device code and the entered password
			try {
				// If any step of the key derivation or encryption throws, the stack trace is
				// printed and the request goes out without the two key fields.
				final String aesKey = DisplayUtils.DensityUtils.hashKey(data.deviceCode + pwd);
				final byte[] pwdHash = DisplayUtils.DensityUtils.toBytes(AppState.getAccountPassword());
				final String encrypted = DisplayUtils.DensityUtils.encode(DisplayUtils.DensityUtils.encryptAes(aesKey, pwdHash));
				// The hash field is the hex SHA-256 digest of the same bytes that were encrypted.
				final String pwdHashHash = DisplayUtils.DensityUtils.toHex(MessageDigest.getInstance("SHA-256").digest(pwdHash));
				request.privateKeyEncrypt = encrypted;
				request.privateKeyHash = pwdHashHash;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			request.userCode = data.userCode;
		}
		getDisposables().add(Single.just(request)
			.map(requestSingle -> {
				final Single<BaseResponse> single;
				if (data.type == 0) {
					// A connectivity failure becomes a reply with code -1 so the check below can
					// tell it apart; any other failure becomes a default reply.
					single = navigator.cancelDeviceAuthorization(request, data.verificationUrl).onErrorReturn(err -> {
						if (err instanceof NoConnectivityException) {
							BaseResponse errorResponse = new BaseResponse();
							errorResponse.code = -1;
							return errorResponse;
						}
						return new BaseResponse();
					});
				} else {
					single = navigator.revokeDeviceAuthorization(request, data.verificationUrl).onErrorReturn(err -> {
						if (err instanceof NoConnectivityException) {
							BaseResponse errorResponse = new BaseResponse();
							errorResponse.code = -1;
							return errorResponse;
						}
						return new BaseResponse();
					});
				}
				// blockingGet waits on the current thread, which is an I/O thread because of
				// subscribeOn below.
				final BaseResponse response = single.blockingGet();
				// Codes ending in 200 succeed. -1 stays -1 under Java's remainder, so it never
				// passes here and is rethrown as a connectivity error.
				if ((response.code % 1000) == 200) {
					return response;
				} else if (response.code == -1) {
					throw new NoConnectivityException();
				} else {
					throw new ApiException(response.code);
				}
			})
			.subscribeOn(interactor.io())
			.observeOn(interactor.computation())
			.subscribe(response -> {
				if (!isViewAttached()) {
					return;
				}
				this.view.setLoading(true);
				this.view.finishAuthorization();
			}, err -> {
				this.view.setLoading(false);
				if (err instanceof NoConnectivityException) {
					this.view.showNetworkError();
				} else {
					this.view.showError(this.view.getContext().getString(R.string.qrcode_invalid_verify));
				}
			}));
	}
}

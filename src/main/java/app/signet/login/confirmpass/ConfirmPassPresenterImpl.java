/*
 * Sends a password confirmation request and reports the outcome to the view. changePassword hashes
 * the password, calls the API, turns any rejected response code into an ApiException through
 * ConfirmPassMapper, and maps each failure to a view message. The subscription is added to the
 * presenter's disposables.
 */
package app.signet.login.confirmpass;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.ConfirmPassRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

public class ConfirmPassPresenterImpl<V extends ConfirmPassView>
	extends BasePresenter<V>
	implements ConfirmPassPresenter<V> {

	@Inject
	public ConfirmPassPresenterImpl(
		SchedulerProvider schedulerProvider,
		LocalStore localStore,
		MessengerApi messengerApi) {
		super(schedulerProvider, localStore, messengerApi);
	}

	public static ConfirmPassResponse validateResponse(ConfirmPassResponse response) throws Exception {
		// 29200 is the only code accepted; any other code, for example 607, becomes an
		// ApiException carrying it, which the error handler below maps to a message.
		if (response.code != 29200) {
			throw new ApiException(response.code);
		}
		return response;
	}

	@Override
	public void changePassword(int type,String msPassword) {
		try {
			ConfirmPassRequest confirmPassRequest = new ConfirmPassRequest();
			// type is sent unchanged as useMP; only the password is hashed before sending.
			confirmPassRequest.useMP = type;
			confirmPassRequest.password = DeviceUtils.hashPassword(msPassword);
			// Work runs on the io scheduler and results arrive on the computation scheduler, so
			// both view callbacks run there; success hands the original unhashed password to
			// onPasswordChanged.
			getDisposables().add(
				messengerApi.confirmPassword(confirmPassRequest)
					.map(ConfirmPassMapper.INSTANCE)
					.subscribeOn(schedulerProvider.io())
					.observeOn(schedulerProvider.computation())
					.subscribe(
						confirmResponse -> view.onPasswordChanged(msPassword),
						throwable -> {
							// ApiException and NoConnectivityException get their own messages. Any
							// other throwable shows a generic error.
							if (throwable instanceof ApiException) {
								int errorCode = ((ApiException) throwable).code;
								// 605, 607 and 610 each have their own message; any other API code
								// falls back to the generic error.
								if (errorCode == 605) {
									view.showError(R.string.msg_user_not_exist);
								} else if (errorCode == 607) {
									view.showError(R.string.msg_mst_pass_wrong);
								} else if (errorCode == 610) {
									view.showError(R.string.msg_old_pass_wrong);
								} else {
									view.showError(R.string.error_occurred);
								}
							} else if (throwable instanceof NoConnectivityException) {
								view.showConnectionError();
							} else {
								view.showError(R.string.error_occurred);
							}

						}
					)
			);
		} catch (Exception e) {
			// Anything thrown while building the request or subscribing is only printed, and the
			// view gets no callback.
			e.printStackTrace();
		}
	}
}

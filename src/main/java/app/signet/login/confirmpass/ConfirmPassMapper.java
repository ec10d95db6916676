/*
 * A stateless RxJava mapping step, shared as one instance, that passes each response through
 * validateResponse so only accepted codes continue down the stream.
 */
package app.signet.login.confirmpass;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import io.reactivex.functions.Function;

public final class ConfirmPassMapper implements Function<ConfirmPassResponse, ConfirmPassResponse> {
	public static final ConfirmPassMapper INSTANCE = new ConfirmPassMapper();

	private ConfirmPassMapper() {}

	@Override
	public final ConfirmPassResponse apply(ConfirmPassResponse value) throws Exception {
		return ConfirmPassPresenterImpl.validateResponse(value);
	}
}

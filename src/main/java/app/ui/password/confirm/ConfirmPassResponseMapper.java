/*
 * Singleton RxJava Function that runs each ConfirmPassResponse through validateResponse, so an
 * unsuccessful code is thrown as an ApiException and reaches the subscriber's error handler.
 */
package app.ui.password.confirm;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import io.reactivex.functions.Function;

public final class ConfirmPassResponseMapper implements Function<ConfirmPassResponse, ConfirmPassResponse> {

    public static final ConfirmPassResponseMapper INSTANCE = new ConfirmPassResponseMapper();

    private ConfirmPassResponseMapper() {
    }

    @Override public final ConfirmPassResponse apply(ConfirmPassResponse o)
            throws Exception {
        return ConfirmPassPresenterImpl.validateResponse(o);
    }
}

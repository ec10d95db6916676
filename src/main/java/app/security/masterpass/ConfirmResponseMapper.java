/*
 * Reusable stream mapper that passes a confirm-password response through unchanged after checking
 * it with MasterPassPresenter.validateConfirmResponse. That check throws ApiException for any code
 * other than 29200, which turns the stream into an error.
 */
package app.security.masterpass;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import io.reactivex.functions.Function;

public final class ConfirmResponseMapper implements Function<ConfirmPassResponse, ConfirmPassResponse> {
    
    public static final ConfirmResponseMapper INSTANCE = new ConfirmResponseMapper();
    
    private ConfirmResponseMapper() {
    }

    @Override
    public final ConfirmPassResponse apply(ConfirmPassResponse p0) throws Exception {
        ConfirmPassResponse confirmPassResponse = p0;
        MasterPassPresenter.validateConfirmResponse(confirmPassResponse);
        return confirmPassResponse;
    }
}

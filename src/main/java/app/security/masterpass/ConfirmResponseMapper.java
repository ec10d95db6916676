package app.security.masterpass;

import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmPassResponse;

import io.reactivex.functions.Function;

/**
 * Shared stateless mapper that returns a ConfirmPassResponse unchanged, or throws ApiException
 * when its code is not 29200.
 */
public final class ConfirmResponseMapper implements Function {
    
    public static final ConfirmResponseMapper INSTANCE = new ConfirmResponseMapper();
    
    private ConfirmResponseMapper() {
    }

    @Override
    public final Object apply(Object p0) throws Exception {
        ConfirmPassResponse confirmPassResponse = (ConfirmPassResponse) p0;
        MasterPassPresenter.validateConfirmResponse(confirmPassResponse);
        return confirmPassResponse;
    }
}

/*
 * RxJava Function that passes a clear-session response through when its code is 80200 and throws
 * otherwise, by delegating to LoginHistoryPresenter.checkLogoutAllResponse; the private
 * constructor leaves INSTANCE as the only object.
 */
package app.settings.devices.history;

import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import io.reactivex.functions.Function;

public final class LogoutAllMapper implements Function<BaseResponse, BaseResponse>
{

    public static final LogoutAllMapper INSTANCE = new LogoutAllMapper();

    private LogoutAllMapper()
    {
    }

    @Override
    public BaseResponse apply(BaseResponse response)
            throws Exception
    {
        return LoginHistoryPresenter.checkLogoutAllResponse(response);
    }
}

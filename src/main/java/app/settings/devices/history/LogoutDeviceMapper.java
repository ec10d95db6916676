/*
 * RxJava Function that passes a device sign-out response through when its code is 79200 and throws
 * otherwise, by delegating to LoginHistoryPresenter.checkLogoutDeviceResponse; the private
 * constructor leaves INSTANCE as the only object.
 */
package app.settings.devices.history;

import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import io.reactivex.functions.Function;

public final class LogoutDeviceMapper implements Function<BaseResponse, BaseResponse>
{

    public static final LogoutDeviceMapper INSTANCE = new LogoutDeviceMapper();

    private LogoutDeviceMapper()
    {
    }

    @Override
    public BaseResponse apply(BaseResponse response)
            throws Exception
    {
        return LoginHistoryPresenter.checkLogoutDeviceResponse(response);
    }
}

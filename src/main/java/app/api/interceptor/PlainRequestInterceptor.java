package app.api.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galdarel.messenger.MainApplication;

import app.log.Logger;
import app.network.api.NoConnectivityException;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor of the plain client (server time sync): only the user agent is added; the request
 * carries no token and no signature.
 */
public final class PlainRequestInterceptor implements Interceptor {
    public static final String CLASS_NAME = PlainRequestInterceptor.class.getCanonicalName();
    public final Context context;

    public PlainRequestInterceptor(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", DeviceUtils.generateUserAgent())
                .build();
        if (!DeviceUtils.hasNetwork(context)) {
            Logger.logInfo(CLASS_NAME, "request_api", "isForeground " + MainApplication.isForeground + " -  HTTP FAILED: NoConnectivityException: " + request.url(), AppState.sessionId, null);
            throw new NoConnectivityException();
        }
        return chain.proceed(request);
    }
}

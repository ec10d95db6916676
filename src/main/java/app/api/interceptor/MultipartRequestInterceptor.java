package app.api.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galdarel.messenger.MainApplication;

import app.api.RequestHelpersKt;
import app.database.AppHelper;
import app.log.Logger;
import app.network.api.NoConnectivityException;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Interceptor of the upload client (profile update, file uploads): multipart bodies go through
 * unchanged; the user agent, the endpoint "hash" (over no data, as AuthInterceptor makes it) and
 * the bearer token are added, and a reply refused for its token is retried once.
 */
public final class MultipartRequestInterceptor implements Interceptor {
    public static final String CLASS_NAME = MultipartRequestInterceptor.class.getCanonicalName();
    public final Context context;

    public MultipartRequestInterceptor(@NonNull Context context) {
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
        String path = AppHelper.findAssetPath(request.url().toString());
        String hash = DeviceUtils.computeHash(DeviceUtils.hashWithKey(path, "".getBytes(StandardCharsets.UTF_8)));

        RequestHelpersKt.refreshTokenIfNeeded();
        Request signed = request.newBuilder()
                .header("hash", hash)
                .header("Authorization", "Bearer " + AppState.lastLogUrl)
                .build();
        return RequestHelpersKt.handleResponse(chain, chain.proceed(signed));
    }
}

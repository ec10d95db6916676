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
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import java.io.IOException;

/**
 * Interceptor of the default client (the signed-in API): adds the user agent, a "hash" header that
 * signs the request body with the endpoint key (AppHelper.findAssetPath), and the bearer token.
 * A reply refused for its token is retried once with a new token (handleResponse).
 */
public final class RequestSigningInterceptor implements Interceptor {
    public static final String CLASS_NAME = RequestSigningInterceptor.class.getCanonicalName();
    public final Context context;

    public RequestSigningInterceptor(@NonNull Context context) {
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
        String hash = DeviceUtils.computeHash(DeviceUtils.hashWithKey(path, bodyBytes(request.body())));

        RequestHelpersKt.refreshTokenIfNeeded();
        Request signed = request.newBuilder()
                .header("hash", hash)
                .header("Authorization", "Bearer " + AppState.lastLogUrl)
                .build();
        return RequestHelpersKt.handleResponse(chain, chain.proceed(signed));
    }

    /** The bytes the body writes; none for a request without one. */
    static byte[] bodyBytes(RequestBody body) throws IOException {
        if (body == null) {
            return new byte[0];
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readByteArray();
    }
}

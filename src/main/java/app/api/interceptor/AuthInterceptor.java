/*
 * Rewrites each outgoing OkHttp request before it reaches the network. It stamps a User-Agent
 * header and stops with NoConnectivityException when the device is offline. Otherwise it hashes
 * the asset path found for the request URL, asks TokenManager to refresh the token, and adds the
 * hash and a Bearer Authorization header. The only state it keeps is the Context given to the
 * constructor, which is used for the connectivity check.
 */
package app.api.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galdarel.messenger.MainApplication;

import app.database.AppHelper;
import app.log.Logger;
import app.network.api.NoConnectivityException;
import app.network.api.TokenManager;
import app.ui.util.DeviceUtils;
import app.ui.util.NetworkUtils;
import app.util.AppState;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * @description is an OkHttp interceptor that adds the user agent, the request hash
 * and the authorization token to every request sent to the server
 */

public final class AuthInterceptor implements Interceptor {
    /**
     * Log tag taken from the canonical name of the nested Companion class.
     */
    public static final String CLASS_NAME = Companion.class.getCanonicalName();
    public final Context context;

    public AuthInterceptor(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder()
                .header("User-Agent", DeviceUtils.generateUserAgent());
        Request request = builder.build();

        // When offline, the URL is logged and the exception is thrown before any hashing or token
        // work, so chain.proceed is never reached.
        if (!NetworkUtils.isConnected(context)) {
            Logger.logInfo(CLASS_NAME, "request_api", "isForeground " + MainApplication.isForeground + " -  HTTP FAILED: NoConnectivityException: " + request.url(), AppState.sessionId, null);
            throw new NoConnectivityException();
        }
        final String path = AppHelper.findAssetPath(request.url().toString());
        final byte[] data = "".getBytes(StandardCharsets.UTF_8);
        String hash = DeviceUtils.computeHash(DeviceUtils.hashWithKey(path, data));

        // Called before the new headers are assembled, so the Authorization value is read only
        // after any refresh has run.
        TokenManager.refreshTokenIfNeeded();

        // Request customization: add request headers
        Request.Builder requestBuilder = new Request.Builder(request)
                .header("hash", hash)
                .header("Authorization", "Bearer " + AppState.lastLogUrl)
                .method(request.method(), request.body());

        // The rebuilt request keeps the original method and body, because they are copied
        // explicitly into the new builder.
        return chain.proceed(requestBuilder.build());
    }

    public static final class Companion {}
}

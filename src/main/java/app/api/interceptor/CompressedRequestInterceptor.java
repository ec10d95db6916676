package app.api.interceptor;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galdarel.messenger.MainApplication;

import app.api.RequestHelpersKt;
import app.log.Logger;
import app.network.api.NoConnectivityException;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

import java.io.IOException;

/**
 * Interceptor of the client used without a token (login, registration, OTP, password): adds the
 * user agent and sends a text body gzipped ("Content-Encoding: gzip"). The signed headers come
 * from BaseRequest with each call; no Authorization header is added here.
 */
public final class CompressedRequestInterceptor implements Interceptor {
    public static final String CLASS_NAME = CompressedRequestInterceptor.class.getCanonicalName();
    public final Context context;

    public CompressedRequestInterceptor(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder()
                .header("User-Agent", DeviceUtils.generateUserAgent());
        Request request = builder.build();
        if (!DeviceUtils.hasNetwork(context)) {
            Logger.logInfo(CLASS_NAME, "request_api", "isForeground " + MainApplication.isForeground + " -  HTTP FAILED: NoConnectivityException: " + request.url(), AppState.sessionId, null);
            throw new NoConnectivityException();
        }
        RequestBody body = request.body();
        // Multipart and binary bodies go as they are; only text (JSON) is compressed.
        if (body != null && request.header("Content-Encoding") == null && isText(body.contentType())) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            byte[] gzipped = RequestHelpersKt.compressGzip(buffer.readUtf8());
            builder.header("Content-Encoding", "gzip");
            builder.method(request.method(), RequestBody.create(gzipped, body.contentType()));
            request = builder.build();
        }
        return chain.proceed(request);
    }

    private static boolean isText(MediaType type) {
        return type != null && ("text".equals(type.type()) || type.subtype().contains("json"));
    }
}

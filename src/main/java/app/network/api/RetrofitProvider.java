package app.network.api;

import android.content.Context;

import com.google.gson.Gson;

import app.api.interceptor.AuthInterceptor;
import app.api.interceptor.CompressedRequestInterceptor;
import app.api.interceptor.EncryptedMultipartInterceptor;
import app.api.interceptor.MultipartRequestInterceptor;
import app.api.interceptor.RequestSigningInterceptor;
import app.util.AppState;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;


public class RetrofitProvider {
    /**
     * Run setting: the system property "messenger.server" (for example http://127.0.0.1:8080/)
     * points every base URL built here (and any full URL passed through serverUrl) at that one
     * server. Unset, each client keeps its own host.
     */
    public static final String SERVER_PROPERTY = "messenger.server";

    public static Retrofit dynamicRetrofit;
    /** Shared Retrofit of the bot service; ApiClient builds it once. */
    public static Retrofit botRetrofit;

    public static OkHttpClient defaultClient;
    /** The multipart client (profile update, uploads); initUploadClient fills it. */
    public static OkHttpClient uploadClient;
    /** The client with EncryptedMultipartInterceptor; initEncryptClient fills it. */
    public static OkHttpClient encryptClient;

    /** The time-sync client; StartupSync builds it with PlainRequestInterceptor. */
    public static OkHttpClient plainClient;

    public static OkHttpClient authHttpClient;
    public static OkHttpClient refreshHttpClient;

    /**
     * Keeps one Retrofit for the last URL, keyed in AppState.lastCallerId. The match ignores case,
     * and switching between two URLs rebuilds on each switch. Uses defaultClient, creating it
     * on first use.
     */
    public static Retrofit getRetrofitForUrl(Context context, String url) {
        String urlBase = "";
        if (defaultClient == null) initDefaultClient(context);

        if (dynamicRetrofit == null || !AppState.lastCallerId.equalsIgnoreCase(url)) {
            AppState.lastCallerId = url;
            dynamicRetrofit = null;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                urlBase = url;
            } else urlBase = "https://" + url;

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(serverUrl(urlBase));
            retrofitBuilder.client(defaultClient);
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));

            dynamicRetrofit = retrofitBuilder.build();
        }

        return dynamicRetrofit;
    }


    /**
     * The URL to call for url: when SERVER_PROPERTY is set, url with the scheme, host and port of
     * that server (its path kept); else url itself.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl serverUrl = server == null ? null : HttpUrl.parse(server);
        HttpUrl target = HttpUrl.parse(url);
        if (serverUrl == null || target == null) {
            return url;
        }
        return target.newBuilder().scheme(serverUrl.scheme()).host(serverUrl.host()).port(serverUrl.port()).build().toString();
    }

    public static Retrofit getAuthRetrofit(Context context) {
        // Made once, then reused with the same AuthInterceptor.
        if (authHttpClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.addInterceptor(new AuthInterceptor(context));
            authHttpClient = clientBuilder.build();
        }
        return createRetrofit(null, authHttpClient, "https://api.app.example/");
    }

    public static Retrofit getSecondaryRetrofit(Context context) {
        // Fills refreshHttpClient, not the multipart uploadClient.
        if (refreshHttpClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
            clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
            clientBuilder.addInterceptor(new CompressedRequestInterceptor(context));
            refreshHttpClient = clientBuilder.build();
        }
        return createRetrofit(null, refreshHttpClient, "https://api.app.example/");
    }


    /**
     * Builds only when dRetrofit is null. Every caller here passes null, so each getter returns a
     * new Retrofit around a reused client.
     */
    public static Retrofit createRetrofit(Retrofit dRetrofit, OkHttpClient httpClient, String baseUrl) {
        if (dRetrofit == null) {
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(serverUrl(baseUrl));
            retrofitBuilder.client(httpClient);
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            dRetrofit = retrofitBuilder.build();
        }
        return dRetrofit;
    }

    public static Retrofit getDefaultRetrofit(Context context) {
        if (defaultClient == null) initDefaultClient(context);
        return createRetrofit(null, defaultClient, "https://api.app.example/");
    }

    public static Retrofit getContextRetrofit(Context context) {
        if (encryptClient == null) initEncryptClient(context);
        return createRetrofit(null, encryptClient, "https://api.app.example/");
    }


    /**
     * Overwrites defaultClient every time; callers check for null first, so it is made once.
     * All clients here start from a new OkHttpClient with the same 5, 15 and 15 second settings and differ
     * only in their interceptor.
     */
    public static void initDefaultClient(Context context) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new RequestSigningInterceptor(context));
        defaultClient = clientBuilder.build();
    }

    public static void initUploadClient(Context context) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new MultipartRequestInterceptor(context));
        uploadClient = clientBuilder.build();
    }

    public static void initEncryptClient(Context context) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(5L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new EncryptedMultipartInterceptor(context));
        encryptClient = clientBuilder.build();
    }
}

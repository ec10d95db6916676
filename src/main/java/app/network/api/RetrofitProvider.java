package app.network.api;

import android.content.Context;

import com.google.gson.Gson;

import app.api.interceptor.AuthInterceptor;
import app.api.interceptor.CompressedRequestInterceptor;
import app.api.interceptor.EncryptedMultipartInterceptor;
import app.api.interceptor.MultipartRequestInterceptor;
import app.api.interceptor.RequestSigningInterceptor;
import app.util.AppState;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import n.d0;

public class RetrofitProvider {
    public static d0 dynamicRetrofit;
    public static d0 sharedRetrofit;

    public static j.d0 defaultHttpClient;
    public static j.d0 secondaryHttpClient;
    public static j.d0 contextHttpClient;

    public static j.d0 spareHttpClient;

    public static j.d0 authHttpClient;
    public static j.d0 refreshHttpClient;

    /**
     * Keeps one d0 for the last URL, keyed in AppState.lastCallerId. The match ignores case, and
     * switching between two URLs rebuilds on each switch. Uses defaultHttpClient, creating it on
     * first use.
     */
    public static d0 getRetrofitForUrl(Context context, String url) {
        String urlBase = "";
        if (defaultHttpClient == null) initDefaultClient(context);

        if (!AppState.lastCallerId.equalsIgnoreCase(url)) {
            AppState.lastCallerId = url;
            dynamicRetrofit = null;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                urlBase = url;
            } else urlBase = "https://" + url;

            d0.b_2 retrofitBuilder = new d0.b_2();
            retrofitBuilder.a(urlBase);
            retrofitBuilder.a(defaultHttpClient);
            retrofitBuilder.e.add(Objects.requireNonNull(n.i0.a.h_2.a(), "factory == null"));
            retrofitBuilder.d.add(Objects.requireNonNull(new n.j0.a.a(new Gson()), "factory == null"));

            dynamicRetrofit = retrofitBuilder.a();
        }

        return dynamicRetrofit;
    }


    public static d0 getAuthRetrofit(Context context) {
        // Made once, then reused with the same AuthInterceptor.
        if (authHttpClient == null) {
            j.d0.a clientBuilder = new j.d0.a(new j.d0());
            clientBuilder.a(5L, TimeUnit.SECONDS);
            clientBuilder.b(15L, TimeUnit.SECONDS);
            clientBuilder.c(15L, TimeUnit.SECONDS);
            clientBuilder.a(new AuthInterceptor(context));
            authHttpClient = new j.d0(clientBuilder);
        }
        return buildRetrofit(null, authHttpClient, "https://api.app.example/");
    }

    public static d0 getSecondaryRetrofit(Context context) {
        // Fills refreshHttpClient, not secondaryHttpClient.
        if (refreshHttpClient == null) {
            j.d0.a clientBuilder = new j.d0.a(new j.d0());
            clientBuilder.a(5L, TimeUnit.SECONDS);
            clientBuilder.b(15L, TimeUnit.SECONDS);
            clientBuilder.c(15L, TimeUnit.SECONDS);
            clientBuilder.a(new CompressedRequestInterceptor(context));
            refreshHttpClient = new j.d0(clientBuilder);
        }
        return buildRetrofit(null, refreshHttpClient, "https://api.app.example/");
    }


    /**
     * Builds only when dRetrofit is null. Every caller here passes null, so each getter returns a
     * new d0 around a reused client.
     */
    public static d0 buildRetrofit(d0 dRetrofit, j.d0 httpClient, String baseUrl) {
        if (dRetrofit == null) {
            d0.b_2 retrofitBuilder = new d0.b_2();
            retrofitBuilder.a(baseUrl);
            retrofitBuilder.a(httpClient);
            retrofitBuilder.e.add(Objects.requireNonNull(n.i0.a.h_2.a(), "factory == null"));
            retrofitBuilder.d.add(Objects.requireNonNull(new n.j0.a.a(new Gson()), "factory == null"));
            dRetrofit = retrofitBuilder.a();
        }
        return dRetrofit;
    }

    public static d0 getDefaultRetrofit(Context context) {
        if (defaultHttpClient == null) initDefaultClient(context);
        return buildRetrofit(null, defaultHttpClient, "https://api.app.example/");
    }

    public static d0 getContextRetrofit(Context context) {
        // initSpareClient is what fills contextHttpClient.
        if (contextHttpClient == null) initSpareClient(context);
        return buildRetrofit(null, contextHttpClient, "https://api.app.example/");
    }


    /**
     * Overwrites defaultHttpClient every time; callers check for null first, so it is made once.
     * All clients here start from a new j.d0 with the same 5, 15 and 15 second settings and differ
     * only in their interceptor.
     */
    public static void initDefaultClient(Context context) {
        j.d0.a clientBuilder = new j.d0.a(new j.d0());
        clientBuilder.a(5L, TimeUnit.SECONDS);
        clientBuilder.b(15L, TimeUnit.SECONDS);
        clientBuilder.c(15L, TimeUnit.SECONDS);
        clientBuilder.a(new RequestSigningInterceptor(context));
        defaultHttpClient = new j.d0(clientBuilder);
    }

    public static void initSecondaryClient(Context context) {
        j.d0.a clientBuilder = new j.d0.a(new j.d0());
        clientBuilder.a(5L, TimeUnit.SECONDS);
        clientBuilder.b(15L, TimeUnit.SECONDS);
        clientBuilder.c(15L, TimeUnit.SECONDS);
        clientBuilder.a(new MultipartRequestInterceptor(context));
        secondaryHttpClient = new j.d0(clientBuilder);
    }

    public static void initSpareClient(Context context) {
        j.d0.a clientBuilder = new j.d0.a(new j.d0());
        clientBuilder.a(5L, TimeUnit.SECONDS);
        clientBuilder.b(15L, TimeUnit.SECONDS);
        clientBuilder.c(15L, TimeUnit.SECONDS);
        clientBuilder.a(new EncryptedMultipartInterceptor(context));
        contextHttpClient = new j.d0(clientBuilder);
    }
}

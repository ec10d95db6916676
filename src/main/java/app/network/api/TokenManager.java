package app.network.api;

import android.text.TextUtils;
import android.util.Base64;

import app.ui.util.DeviceUtils;
import app.util.AppState;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The bearer token of the signed-in user. The app makes it itself: a JWT (HS256) whose claims name
 * the user (the session id, as "sip_id" and "username"), this device (its key encoded, "uuid", as
 * NetworkUtils.createJwt writes it) and its lifetime, signed with the device key. It is kept in AppState.lastLogUrl, and AppState.lastLogTime holds the network
 * time it was made at; resetSession clears both.
 */
public final class TokenManager {
    /** How long a token is used before a new one is made. */
    public static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000L;
    /** A token this close to its end is replaced before a request goes out. */
    public static final long REFRESH_MARGIN_MS = 60 * 1000L;

    private TokenManager() {
    }

    /**
     * Makes a new token when there is none, or when the current one is about to run out. Called by
     * the interceptors just before they write the Authorization header from AppState.lastLogUrl.
     */
    public static synchronized void refreshTokenIfNeeded() {
        long now = AppState.getNetworkTime();
        if (TextUtils.isEmpty(AppState.lastLogUrl) || AppState.lastLogTime <= 0
                || now - AppState.lastLogTime >= TOKEN_LIFETIME_MS - REFRESH_MARGIN_MS) {
            AppState.lastLogUrl = createJwt(now);
            AppState.lastLogTime = now;
        }
    }

    /**
     * Drops the current token, so the next request makes a new one (the server refused it).
     */
    public static synchronized void invalidateToken() {
        AppState.lastLogUrl = "";
        AppState.lastLogTime = 0;
    }

    public static String createJwt() {
        return createJwt(AppState.getNetworkTime());
    }

    static String createJwt(long now) {
        String username = AppState.sessionId;
        if (TextUtils.isEmpty(username)) {
            try {
                username = AppState.getSessionId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject header = new JSONObject();
            header.put("alg", "HS256");
            header.put("typ", "JWT");
            JSONObject claims = new JSONObject();
            claims.put("sip_id", username == null ? "" : username);
            claims.put("uuid", DeviceUtils.encode(AppState.getAesKey()));
            claims.put("username", username == null ? "" : username);
            claims.put("iat", now / 1000);
            claims.put("exp", (now + TOKEN_LIFETIME_MS) / 1000);
            String content = base64Url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + base64Url(claims.toString().getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(AppState.getAesKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return content + "." + base64Url(signature);
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String base64Url(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

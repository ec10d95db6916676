package app.ui.util;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.util.AppState;

/**
 * Network state and the bearer token the app signs for its API calls.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && DeviceUtils.hasNetwork(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The bearer token: a JWT (HS256) naming the signed-in account and this device, signed with
     * the device's AES key.
     */
    public static String createJwt() {
        try {
            JSONObject header = new JSONObject();
            header.put("alg", "HS256");
            header.put("typ", "JWT");
            JSONObject payload = new JSONObject();
            payload.put("sip_id", AppState.sessionId);
            payload.put("uuid", DeviceUtils.encode(AppState.getAesKey()));
            payload.put("iat", AppState.getNetworkTime() / 1000L);
            String unsigned = base64Url(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + base64Url(payload.toString().getBytes(StandardCharsets.UTF_8));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(AppState.getAesKey().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return unsigned + "." + base64Url(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String base64Url(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}

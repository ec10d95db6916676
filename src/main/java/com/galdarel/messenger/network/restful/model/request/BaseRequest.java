/*
 * Builds HTTP header maps for the app's REST calls from shared AppState values, device details and
 * the app version. getHeader sends a bearer token, which it creates once and caches in
 * AppState.lastLogUrl. The other builders sign each call with a hash over a seconds timestamp, the
 * device AES key and the package name, and add the username where one applies. Each call returns a
 * new map, and subclasses inherit only these static helpers.
 */
package com.galdarel.messenger.network.restful.model.request;

import android.os.Build;
import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;

import app.database.AppHelper;
import app.ui.util.NetworkUtils;
import app.util.AppState;
import app.ui.util.DeviceUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
    public static Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        // The token is created only while the cached value is empty, so later calls reuse it until
        // other code clears AppState.lastLogUrl.
        if (AppState.lastLogUrl.isEmpty()) {
            AppState.lastLogUrl = NetworkUtils.createJwt();
        }
        header.put("User-Agent", DeviceUtils.getUserAgent());
        header.put("Authorization", "Bearer " + AppState.lastLogUrl);
        header.put("version", DeviceUtils.getAppVersion(MainApplication.instance));
        header.put("device-name", Build.MANUFACTURER + " " + Build.MODEL);
        header.put("os-version", "Android " + Build.VERSION.RELEASE);
        header.put("platform", String.valueOf(DeviceUtils.getPlatformCode()));
        return header;
    }

    public static Map<String, String> getHeaderRegister(String tokenRegister, Boolean type) {
        Map<String, String> result = new HashMap<>();
        // For registration the username stays empty, so it is left out of the hash and sent as an
        // empty header.
        String username = "";
        // Dividing network time by 1000 gives whole seconds, so 12345678 becomes "12345". That
        // same string is both hashed and sent, which keeps the two in step.
        String timestamp = String.valueOf(AppState.getNetworkTime() / 1000);
        String aesKey = AppState.getAesKey();
        String hash = "";
        // Request signature over timestamp, device key and package name
        try {
            hash = DeviceUtils.getHash(timestamp + aesKey + "com.galdarel.messenger");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        result.put("username", username);
        result.put("timestamp", timestamp);
        result.put("uuid", DeviceUtils.encode(aesKey));
        result.put("hash", hash);
        result.put("platform", String.valueOf(DeviceUtils.getPlatformCode()));
        // The token is added only when type is true.
        if (type) result.put("authorization",tokenRegister);
        result.put("version", DeviceUtils.getAppVersion(MainApplication.instance));
        result.put("device-name", Build.MANUFACTURER + " " + Build.MODEL);
        return result;
    }

    public static Map<String, String> getHeaderWithoutToken() {
        String username = "";
        // The in-memory session id is preferred. Otherwise the stored settings username is used,
        // and the name stays empty if that lookup throws.
        if (!TextUtils.isEmpty(AppState.sessionId)) {
            username = AppState.sessionId;
        } else {
            try {
                username = AppHelper.getSettings().getUsername();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String aesKey = AppState.getAesKey();
        String timestamp = String.valueOf(AppState.getNetworkTime() / 1000);
        String hash = "";
        try {
            // The hash input is username, timestamp, key and package name, in that order, so
            // reordering them changes the hash.
            hash = DeviceUtils.getHash(username + timestamp + aesKey + "com.galdarel.messenger");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        Map<String, String> result = new HashMap<>();
        // The header carries the encoded username, while the hash above uses the raw one.
        result.put("username", DeviceUtils.encode(username));
        result.put("timestamp", timestamp);
        result.put("uuid", DeviceUtils.encode(aesKey));
        result.put("hash", hash);
        result.put("platform", String.valueOf(DeviceUtils.getPlatformCode()));
        result.put("version", DeviceUtils.getAppVersion(MainApplication.instance));
        result.put("app-version", DeviceUtils.getAppVersion(MainApplication.instance));
        result.put("os-version", "Android " + Build.VERSION.RELEASE);
        result.put("device-name", Build.MANUFACTURER + " " + Build.MODEL);
        return result;
    }

    /**
     * Produces the same signed headers as getHeaderWithoutToken plus the given authorization
     * value, but without the version, OS and device-name headers.
     */
    public static Map<String, String> getHeaderChatBot(String tokenRegis) {
        String username = "";
        if (!TextUtils.isEmpty(AppState.sessionId)) {
            username = AppState.sessionId;
        } else {
            try {
                username = AppHelper.getSettings().getUsername();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String aesKey = AppState.getAesKey();
        String timestamp = String.valueOf(AppState.getNetworkTime() / 1000);
        String hash = "";
        try {
            hash = DeviceUtils.getHash(username + timestamp + aesKey + "com.galdarel.messenger");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        Map<String, String> result = new HashMap<>();
        result.put("username", DeviceUtils.encode(username));
        result.put("timestamp", timestamp);
        result.put("uuid", DeviceUtils.encode(aesKey));
        result.put("hash", hash);
        result.put("platform", String.valueOf(DeviceUtils.getPlatformCode()));
        result.put("authorization", tokenRegis);
        return result;
    }
}

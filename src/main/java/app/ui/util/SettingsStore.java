package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Set;

import okhttp3.ResponseBody;

/**
 * Small static helpers the screens reach under this name (screen class, text checks, user agent,
 * avatar files, bot file keys); they do what the members of the same meaning in
 * {@link DeviceUtils} do.
 */
public final class SettingsStore {

    /** Characters refused in names (emoji and pictographs). */
    public static final Set<Integer> forbiddenCodePoints = DeviceUtils.blockedCodePoints;

    /** Screens draw under a transparent status bar in the tablet layout. */
    public static boolean isTransparentStatusBar = DeviceUtils.isTablet;

    private SettingsStore() {
    }

    public static boolean isTablet(Context context) {
        return DeviceUtils.isTablet(context);
    }

    public static boolean isTransparentStatusBar(Context context) {
        return DeviceUtils.isTransparentStatusBar(context);
    }

    /** The chat should ask for pending messages (a network is there). */
    public static boolean shouldInitStore(Context context) {
        return DeviceUtils.hasNetwork(context);
    }

    public static float spToPx(Context context, float sp) {
        return DeviceUtils.spToPx(context, sp);
    }

    public static void setupUi(View view, Activity activity) {
        DeviceUtils.setupUI(view, activity);
    }

    public static void apply(View root, Activity activity) {
        DeviceUtils.applyWindowInsets(root, activity);
    }

    public static boolean isValidEmail(String email) {
        return DeviceUtils.isValidEmail(email);
    }

    public static boolean isValidPhone(String region, String number) {
        return DeviceUtils.isValidPhoneNumber(region, number);
    }

    public static String formatPhoneNumber(String dialCode, String number) {
        return DeviceUtils.formatPhone(dialCode, number);
    }

    public static String formatDate(Context context, long time, String pattern) {
        return DeviceUtils.formatDate(context, time, pattern);
    }

    public static String getUserAgent() {
        return DeviceUtils.getUserAgent();
    }

    public static String generateUserAgent() {
        return DeviceUtils.generateUserAgent();
    }

    /** The device part of the SIP user agent: manufacturer and model. */
    public static String getUserAgentCode() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    /** A bot message is plain text (not a JSON card) when it does not start with '{' or '['. */
    public static boolean isTextMessage(String body) {
        if (body == null) {
            return true;
        }
        String trimmed = body.trim();
        return !(trimmed.startsWith("{") || trimmed.startsWith("["));
    }

    /** Writes a downloaded avatar; returns its path ("" when it could not be written). */
    public static String saveAvatarResponse(Context context, String name, String checksum, ResponseBody body, int type) {
        return DeviceUtils.saveAvatar(context, name, checksum, body, type);
    }

    /** A bot file's key from its k (as bytes): the file transform of {@link DeviceUtils#encrypt}, as the chat derives it. */
    public static byte[] decrypt(byte[] key, byte[] fileKey) throws Exception {
        return DeviceUtils.encrypt(key, fileKey);
    }
}

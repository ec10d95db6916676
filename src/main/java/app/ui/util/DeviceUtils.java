package app.ui.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.PowerManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.media.files.MediaFileUtils;
import app.util.AppState;
import okhttp3.ResponseBody;

/**
 * Device, screen, formatting, hashing and encoding helpers shared by the screens and the network
 * layer.
 *
 * Encodings (the server reads them back): {@link #encode} and {@link #encodeToString} are Base64
 * (no wrap) of the UTF-8 text or the bytes; passwords go as their MD5 hex ({@link #toMd5},
 * {@link #encodePassword}); master passwords, pass codes and other one-way values as their SHA-256
 * hex; request signatures as the HMAC-SHA256 of the body under the endpoint key.
 */
public class DeviceUtils {

    /** Smallest screen width (dp) from which the tablet layout is used. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /** The device uses the tablet layout (two panes, no rotation lock). */
    public static boolean isTablet = computeTablet();
    public static boolean isTabletMode = isTablet;
    public static boolean isTabletDevice = isTablet;
    public static boolean isTabletLayout = isTablet;
    /** The About screen draws under a transparent header when it sits in the tablet pane. */
    public static boolean isTransparentHeader = isTablet;
    /** Phones may rotate (in multi-window) only when this is on. */
    public static boolean rotationEnabled = false;
    /** The app runs as its own task (not embedded in another app's screen). */
    public static boolean isStandalone = true;
    /** A verification screen returns to the previous screen once it succeeded. */
    public static boolean shouldPopBack = true;
    /** Screens add the status bar height as top padding (edge-to-edge windows). */
    public static boolean statusBarPaddingNeeded = true;
    /** A verification code request is still waiting for its result. */
    public static boolean hasPendingVerify = false;
    /** Recent files load more pages when the list is scrolled to its end. */
    public static boolean featureEnabled = false;

    /** Characters refused in names: emoji and other pictographs. */
    public static final Set<Integer> blockedCodePoints = createBlockedCodePoints();

    private static boolean computeTablet() {
        Context context = MainApplication.getContext();
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    private static Set<Integer> createBlockedCodePoints() {
        Set<Integer> set = new HashSet<>();
        for (int cp = 0x1F300; cp <= 0x1FAFF; cp++) set.add(cp);
        for (int cp = 0x2600; cp <= 0x27BF; cp++) set.add(cp);
        set.add(0x200D);
        set.add(0xFE0F);
        return set;
    }

    // ---------------------------------------------------------------------------------------
    // Screen class.

    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isTabletMode(Context context) {
        return isTablet(context);
    }

    public static boolean isTabletDevice(Context context) {
        return isTablet(context);
    }

    public static boolean isTabletLayout(Context context) {
        return isTablet(context);
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    /** Tablets slide screens in vertically, phones horizontally. */
    public static boolean useVerticalTransition(Context context) {
        return isTablet(context);
    }

    public static boolean shouldSkipAnimation(Context context) {
        return isTablet(context);
    }

    /** In the tablet pane the screen closes itself on start and hands back to the main screen. */
    public static boolean shouldCloseOnStart(Context context) {
        return isTablet(context);
    }

    public static boolean isActive(Context context) {
        return isTablet(context);
    }

    public static boolean shouldKeepStatusBarColor(Context context) {
        return isTablet(context);
    }

    public static boolean isTransparentStatusBar(Context context) {
        return isTablet(context);
    }

    // ---------------------------------------------------------------------------------------
    // Device state.

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * ConversationFragment's name for the two-pane check (its only caller): on a
     * tablet the chat opens in the main screen's detail pane, on a phone in its own screen.
     */
    public static boolean isConnected(Context context) {
        return isTablet(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return hasNetwork(context);
    }

    public static boolean isDeviceReady(Context context) {
        return hasNetwork(context);
    }

    public static boolean isEnabled(Context context) {
        return hasNetwork(context);
    }

    public static boolean isInteractive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isInForeground(Context context) {
        return MainApplication.isForeground;
    }

    public static boolean isDebugMode(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Platform sent to the server: "android". */
    public static int getPlatform() {
        return getPlatformCode();
    }

    /**
     * Platform code of an Android phone as the server knows it (the login history shows 1000 with
     * the Android icon; 2000 iOS, 4000 Windows, 5000 Linux, 6000 macOS, 10000 iPad, 11000 tablet).
     */
    public static int getPlatformCode() {
        return 1000;
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return TextUtils.isEmpty(agent) ? generateUserAgent() : agent;
    }

    public static String generateUserAgent() {
        return "Messenger/" + getAppVersion(MainApplication.getContext()) + " (Android " + Build.VERSION.RELEASE
                + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    // ---------------------------------------------------------------------------------------
    // Sizes.

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float dpToPx(Context context, float dp) {
        return dpToPx(context.getResources(), dp);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dpToPx(context.getResources(), (float) dp));
    }

    public static int dpToPxSystem(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float toPixels(Context context, float sp) {
        return spToPx(context, sp);
    }

    /**
     * Extra text size (px) for the post reader's size step: the step (sp, -3 to 6, 0 by default,
     * as BrightnessPopup stores it) in pixels.
     */
    public static int getTextSizeOffset(Context context, Float scale) {
        return Math.round(spToPx(context, scale == null ? 0f : scale));
    }

    public static int getScreenWidth(Activity activity) {
        return AppUtils.getScreenWidth(activity);
    }

    public static int getScreenHeight(Activity activity) {
        return AppUtils.getScreenHeight(activity);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int navigationBarHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    private static int statusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean needsStatusBarPadding(Context context) {
        return statusBarPaddingNeeded && !isTablet(context);
    }

    // ---------------------------------------------------------------------------------------
    // Window insets and keyboard.

    /** Pads the screen's root below the status bar and above the navigation bar. */
    public static void applyWindowInsets(View root, Activity activity) {
        if (root == null) {
            return;
        }
        final int left = root.getPaddingLeft();
        final int top = root.getPaddingTop();
        final int right = root.getPaddingRight();
        final int bottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left, top + bars.top, right, bottom + bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }

    public static void adjustForInsets(View root, Activity activity) {
        applyWindowInsets(root, activity);
    }

    public static void adjustHeader(View header, Activity activity) {
        applyWindowInsets(header, activity);
    }

    public static void adjustLayout(View root, Activity activity) {
        applyWindowInsets(root, activity);
    }

    public static void applyTabletLayout(View root, Activity activity) {
        applyWindowInsets(root, activity);
    }

    public static void configureRootView(View root, Activity activity) {
        applyWindowInsets(root, activity);
    }

    public static void setUpInsetLayout(View root, Activity activity) {
        applyWindowInsets(root, activity);
    }

    /** Gets told whether the content needs room (keyboard shown or overflowing) and how much. */
    public interface KeyboardListener {
        void onChanged(boolean shown, int height);
    }

    /**
     * Reports, for a content view below a header of {@code headerHeight} px, whether the visible
     * window is too small for it (keyboard shown or content overflowing) and the keyboard height.
     */
    public static void observeKeyboard(Activity activity, int headerHeight, boolean includeStatusBar, View content, KeyboardListener listener) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decor.getRootView().getHeight();
        int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
        if (keyboardHeight < screenHeight * 0.15) {
            keyboardHeight = 0;
        }
        int available = visible.height() - headerHeight - (includeStatusBar ? statusBarHeight(activity) : 0);
        boolean needsRoom = keyboardHeight > 0 || (content != null && content.getHeight() > available);
        listener.onChanged(needsRoom, keyboardHeight);
    }

    public static void adjustKeyboardOffset(Activity activity, int headerHeight, boolean includeStatusBar, View content, KeyboardListener listener) {
        observeKeyboard(activity, headerHeight, includeStatusBar, content, listener);
    }

    public static void watchViewVisibility(Activity activity, int headerHeight, boolean includeStatusBar, View content, KeyboardListener listener) {
        observeKeyboard(activity, headerHeight, includeStatusBar, content, listener);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        android.view.inputmethod.InputMethodManager imm =
                (android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            hideKeyboard(activity);
        }
    }

    public static void hideSoftKeyboard(View view, Activity activity) {
        hideSoftKeyboard(activity);
    }

    /** Touching anything but a text field hides the keyboard (the whole tree below {@code view}). */
    public static void setupUI(View view, Activity activity) {
        if (view == null || activity == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new TouchHideListener(activity, s -> {
            }));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i), activity);
            }
        }
    }

    public static void setupHideKeyboard(View view, Activity activity) {
        setupUI(view, activity);
    }

    public static void setupView(View view, Activity activity) {
        setupUI(view, activity);
    }

    public static void setupRootView(View view, Activity activity) {
        setupUI(view, activity);
    }

    public static void setupTouchListener(View view, Activity activity) {
        setupUI(view, activity);
    }

    /** Keeps the content out of screenshots and the recent-apps preview while it is on. */
    public static void setSecureScreen(Activity activity, boolean secure) {
        if (secure) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Protected documents are shown without the navigation bar. */
    public static void setNavigationBarVisible(Activity activity, boolean hidden) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (hidden) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        decor.setSystemUiVisibility(flags);
    }

    /** The permission a screen must ask for before it reads the shared storage. */
    public static String getSettingsPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? android.Manifest.permission.READ_MEDIA_IMAGES
                : android.Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** A portal post opened from a notification: its notification goes away. */
    public static void handlePushOpened(Context context) {
        android.app.NotificationManager manager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    public static void resetDeviceState(Context context) {
        handlePushOpened(context);
    }

    public static void forwardImage(Context context) {
        Toast.makeText(context, R.string.feature_not_yet_developed, Toast.LENGTH_SHORT).show();
    }

    public static void showActionNotAllowed(Context context) {
        Toast.makeText(context, R.string.action_not_allowed, Toast.LENGTH_SHORT).show();
    }

    public static boolean copyToClipboard(String text) {
        Context context = MainApplication.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
        return true;
    }

    public static String getTextFromClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip() || clipboard.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Text checks and input filters.

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isNullOrEmpty(text);
    }

    public static boolean hasText(String text) {
        return isNotEmpty(text);
    }

    /** A name from the phone book that can stand as a display name (letters, not only symbols). */
    public static boolean isValidName(String name) {
        if (isNullOrEmpty(name)) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (Character.isLetterOrDigit(name.charAt(i))) return true;
        }
        return false;
    }

    public static boolean isPhonebookName(String name) {
        return isValidName(name);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEmail(String text) {
        return isValidEmail(text);
    }

    public static boolean isPhone(String text) {
        return text != null && text.replaceAll("[\\s()+-]", "").matches("\\d{6,15}");
    }

    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean isUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isNetworkUrl(String url) {
        return isUrl(url);
    }

    public static boolean needsUserAgent(String url) {
        return isUrl(url);
    }

    /** An avatar value that points at an image (a URL or an existing file). */
    public static boolean isValidAvatar(String avatar) {
        if (isNullOrEmpty(avatar)) {
            return false;
        }
        return isUrl(avatar) || new File(avatar).exists();
    }

    /** Filter that drops the characters of {@link #blockedCodePoints}. */
    private static InputFilter emojiFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder out = new StringBuilder();
            boolean changed = false;
            int i = start;
            while (i < end) {
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (blockedCodePoints.contains(cp)) {
                    changed = true;
                } else {
                    out.append(source, i, i + len);
                }
                i += len;
            }
            return changed ? out.toString() : null;
        };
    }

    /** Display-name filters: no emoji, at most 50 characters (or 100 when {@code longName}). */
    public static InputFilter[] getInputFilters(boolean longName) {
        return new InputFilter[]{emojiFilter(), new InputFilter.LengthFilter(longName ? 100 : 50)};
    }

    public static InputFilter[] getAliasFilters(boolean longName) {
        return getInputFilters(longName);
    }

    public static InputFilter[] getPhonebookNameFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(100)};
    }

    // ---------------------------------------------------------------------------------------
    // Phone numbers.

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** The number in international form: the dial code followed by the number without its 0. */
    public static String formatPhone(String dialCode, String number) {
        String code = digits(dialCode);
        String n = digits(number);
        if (n.startsWith(code) && number != null && number.trim().startsWith("+")) {
            n = n.substring(code.length());
        }
        while (n.startsWith("0")) {
            n = n.substring(1);
        }
        return "+" + code + n;
    }

    /**
     * The number in the international form formatPhone gives (+84912345678), for a region code
     * ("VN") or a dial code; a number of a wrong length stays as its digits, which
     * isValidPhoneNumber refuses.
     */
    public static String formatPhoneNumber(String region, String number) {
        String n = normalizePhoneNumber(region, number);
        if (!isValidPhoneNumber(region, n)) {
            return n;
        }
        app.pin.widget.model.Country country = app.pin.widget.model.Country.of(region);
        return formatPhone(country != null ? country.dialCode : region, n);
    }

    /** The number's digits, without the national 0 prefix. */
    public static String normalizePhoneNumber(String region, String number) {
        String n = digits(number);
        while (n.startsWith("0")) {
            n = n.substring(1);
        }
        return n;
    }

    public static boolean isValidPhoneNumber(String region, String number) {
        String n = normalizePhoneNumber(region, number);
        return n.length() >= 6 && n.length() <= 15;
    }

    // ---------------------------------------------------------------------------------------
    // Dates and sizes as text. Times are milliseconds unless the name says otherwise.

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static boolean sameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** {@code seconds} (Unix time) in the pattern. */
    public static String formatDate(String pattern, long seconds) {
        return format(pattern, seconds * 1000L);
    }

    public static String formatDate(Context context, long time) {
        return format("dd/MM/yyyy", time);
    }

    public static String formatDate(Context context, long time, String pattern) {
        return format(pattern, time);
    }

    /** "Today", "Yesterday" or the date itself, for a "dd/MM/yyyy" date. */
    public static String formatDateLabel(Context context, String date) {
        long now = AppState.getNetworkTime();
        if (format("dd/MM/yyyy", now).equals(date)) {
            return context.getString(R.string.txt_today);
        }
        if (format("dd/MM/yyyy", now - DateUtils.DAY_IN_MILLIS).equals(date)) {
            return context.getString(R.string.txt_yesterday);
        }
        return date;
    }

    public static String formatSectionDate(Context context, String date) {
        return formatDateLabel(context, date);
    }

    public static String formatSectionDate(Context context, long time) {
        return formatDateLabel(context, format("dd/MM/yyyy", time));
    }

    /** The time of day for today, else the date. */
    public static String formatTime(Context context, long time) {
        return sameDay(time, AppState.getNetworkTime()) ? format("HH:mm", time) : format("HH:mm dd/MM/yyyy", time);
    }

    /** With {@code withDate} the date is always shown. */
    public static String formatTime(Context context, long time, boolean withDate) {
        return withDate ? format("HH:mm dd/MM/yyyy", time) : format("HH:mm", time);
    }

    public static String formatTime(Context context, long time, String pattern) {
        return format(pattern, time);
    }

    public static String formatDateTime(Context context, long time) {
        return format("HH:mm dd/MM/yyyy", time);
    }

    public static String formatDateTime(Context context, long time, boolean withDate) {
        return formatTime(context, time, withDate);
    }

    public static String formatMessageTime(Context context, long time) {
        return formatTime(context, time);
    }

    public static String formatMessageTime(Context context, long time, boolean withDate) {
        return formatTime(context, time, withDate);
    }

    public static String formatTimestamp(Context context, long time) {
        return formatTime(context, time);
    }

    public static String formatTimestamp(Context context, long time, boolean withDate) {
        return formatTime(context, time, withDate);
    }

    /** A message's time as the chat rows label it: "HH:mm" today, else with the date. */
    public static String formatChatTime(Context context, long time) {
        return formatTime(context, time);
    }

    public static String formatCallTime(Context context, long time, boolean withDate) {
        return formatTime(context, time, withDate);
    }

    public static String formatNotifyTime(Context context, long time) {
        return formatTime(context, time);
    }

    public static String formatPublishedTime(Context context, long time) {
        return formatDateTime(context, time);
    }

    public static String formatLastSyncTime(Context context, long time) {
        return formatDateTime(context, time);
    }

    /** The chat's own reply rows label a message's time with this: "HH:mm" today, else with the date. */
    public static String formatLastSeen(Context context, long time) {
        return formatTime(context, time);
    }

    /** A length as mm:ss (or h:mm:ss); {@code duration} in milliseconds, as the recorder (1000 for one second) and the call rows give it. */
    public static String formatDuration(Context context, long duration) {
        long seconds = duration / 1000L;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1000) return bytes + " B";
        if (bytes < 1_000_000) return String.format(Locale.US, "%.1f KB", bytes / 1E3);
        if (bytes < 1_000_000_000) return String.format(Locale.US, "%.1f MB", bytes / 1E6);
        return String.format(Locale.US, "%.2f GB", bytes / 1E9);
    }

    /** "x MB / y MB" for a transfer at {@code percent}. */
    public static String formatDownloadProgress(long size, int percent) {
        return formatFileSize(size * Math.max(0, Math.min(100, percent)) / 100) + " / " + formatFileSize(size);
    }

    public static String formatProgressSize(long size, int percent) {
        return formatDownloadProgress(size, percent);
    }

    // ---------------------------------------------------------------------------------------
    // Identities.

    public static String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** The saved-messages conversation of an account has an identity of its own. */
    public static String toIdentity(String accountName) {
        return "saved_" + accountName;
    }

    public static String generateConversationId(String accountName) {
        return toIdentity(accountName);
    }

    /** The account name as shown to the user (its first letter upper-case). */
    public static String toDisplayName(String accountName) {
        if (TextUtils.isEmpty(accountName)) {
            return "";
        }
        return Character.toUpperCase(accountName.charAt(0)) + accountName.substring(1);
    }

    public static String generateAccountKey(String accountName) {
        return hash(accountName);
    }

    // ---------------------------------------------------------------------------------------
    // Encodings and hashes.

    public static String encode(String text) {
        return Base64.encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeKey(String key) {
        return encode(key);
    }

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeToBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String digestHex(String algorithm, byte[] data) {
        try {
            return toHexString(MessageDigest.getInstance(algorithm).digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toMd5(String text) {
        return digestHex("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Account passwords go to the server as their MD5 (sign-up, login and changes alike). */
    public static String encodePassword(String password) {
        return toMd5(password);
    }

    /** SHA-256 hex; its callers handle the digest's NoSuchAlgorithmException. */
    public static String hashSha256(String text) throws NoSuchAlgorithmException {
        return toHexString(MessageDigest.getInstance("SHA-256").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
    }

    public static String hash(String text) {
        return digestHex("SHA-256", (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }

    public static String hashPassword(String password) {
        return hash(password);
    }

    public static String hashOf(String text) {
        return hash(text);
    }

    public static String getHash(String text) throws NoSuchAlgorithmException {
        return hashSha256(text);
    }

    public static String hashPassCode(String passCode) throws NoSuchAlgorithmException {
        return hashSha256(passCode);
    }

    /** A pass code as it is kept in the settings (its SHA-256, as {@link #hashPassCode}). */
    public static String encodeValue(String value) {
        return hash(value);
    }

    /** A 32-byte key, as text, derived from a secret (SHA-256, Base64). */
    public static String deriveKey(String secret) {
        try {
            return encodeToString(MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * HMAC-SHA256 of the request body under the endpoint key. A URL that matches no endpoint has an
     * empty key; HMAC pads every key with zero bytes, so that key is the same as one zero byte
     * (SecretKeySpec refuses an empty one).
     */
    public static byte[] hashWithKey(String key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] keyBytes = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
            mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String computeHash(byte[] digest) {
        return toHexString(digest);
    }

    /** MD5 hex of a file's bytes ("" when it cannot be read). */
    public static String checksum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
            return toHexString(md.digest());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChecksum(String path) {
        return checksum(path);
    }

    public static String getFileChecksum(String path) {
        return checksum(path);
    }

    /** A new random AES-256 key as Base64 text. */
    public static String generateAesKey() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        return encodeToString(key);
    }

    /** The IV text that goes with a key (cut to 16 characters by the caller). */
    public static String generateAesIv(String key) {
        return encodeToString(hashWithKey(key, "iv".getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * AES/CTR/NoPadding under a 16-, 24- or 32-byte key (other lengths are hashed to 32) with a zero
     * counter block, as ByteFileWriter's file transform: the same key and data give the same bytes,
     * so a bot holding both derives the file key the app uses.
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    static SecretKeySpec aesKey(byte[] key) throws Exception {
        if (key.length == 16 || key.length == 24 || key.length == 32) {
            return new SecretKeySpec(key, "AES");
        }
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES");
    }

    // ---------------------------------------------------------------------------------------
    // Avatars.

    public static Bitmap loadAvatar(String path) {
        if (isNullOrEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeImage(String path) {
        return loadAvatar(path);
    }

    /** The contact's photo: its avatar path or, for a contact known by sip id only (a push's), the photo DownloadAvatarWorker stored for that id. */
    public static Bitmap getContactAvatar(Contacts contact) {
        Bitmap avatar = contact == null ? null : loadAvatar(contact.avatar);
        return avatar != null || contact == null || isNullOrEmpty(contact.sipId) ? avatar
                : loadAvatar(new File(AppState.getAvatarDir(1), contact.sipId).getPath());
    }

    public static Bitmap loadContactAvatar(Contacts contact) {
        return getContactAvatar(contact);
    }

    /** A round copy of the bitmap; without one, of the default user avatar (notification icons need one). */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(MainApplication.appContext.getResources(), R.mipmap.avt_user_df);
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return out;
    }

    public static Bitmap formatAvatar(Bitmap bitmap) {
        return toCircleBitmap(bitmap);
    }

    /** A notification's large icon: round, 128 px. */
    public static Bitmap toLargeIcon(Bitmap bitmap) {
        Bitmap round = toCircleBitmap(bitmap);
        return round == null ? null : Bitmap.createScaledBitmap(round, 128, 128, true);
    }

    /** Copies a picked avatar into the account's avatar folder; returns the new path. */
    public static String saveAvatar(String path, String sipId) {
        if (isNullOrEmpty(path)) {
            return "";
        }
        File source = new File(path);
        File target = new File(AppState.getAvatarDir(0), sipId + "_" + System.currentTimeMillis() + ".jpg");
        target.getParentFile().mkdirs();
        return MediaFileUtils.copyFile(source, target) ? target.getAbsolutePath() : path;
    }

    /** Writes a downloaded avatar; returns its path ("" when it could not be written). */
    public static String saveAvatar(Context context, String name, String checksum, ResponseBody body, int type) {
        File target = new File(AppState.getAvatarDir(type), name);
        target.getParentFile().mkdirs();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return target.getAbsolutePath();
    }

    /** Saves a group avatar as JPEG under the conversation's identity; returns its path. */
    public static String saveImage(Bitmap bitmap, String identity) {
        File target = new File(AppState.getAvatarDir(2), identity + "_" + System.currentTimeMillis() + ".jpg");
        target.getParentFile().mkdirs();
        if (bitmap == null) {
            return "";
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return target.getAbsolutePath();
    }
}

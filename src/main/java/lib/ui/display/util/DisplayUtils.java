package lib.ui.display.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.library.ui.gallery.src.data.Album;
import com.android.library.ui.gallery.src.data.Media;
import com.android.library.ui.sticker.StickerPack;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.Comparator;
import java.util.List;

import gallery.media.filter.MediaPredicate;
import gallery.media.sort.SortColumn;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

/**
 * Display sizes (density, status and action bar), the soft keyboard, short toasts, and, under
 * their nested names, the gallery loaders and the app's payload encryption (all kept in
 * {@code kit.android.base.util.display.DensityUtils} and {@code MediaStoreLoader}).
 */
public class DisplayUtils {

    /** Keeps every media item. */
    public static final MediaPredicate DEFAULT_PREDICATE = media -> true;

    public static int statusBarHeight(Resources resources) {
        return kit.android.base.util.display.DensityUtils.getStatusBarHeight(resources);
    }

    public static int getStatusBarHeight(Resources resources) {
        return kit.android.base.util.display.DensityUtils.getStatusBarHeight(resources);
    }

    public static int getActionBarHeight(Resources resources) {
        return kit.android.base.util.display.DensityUtils.getActionBarHeight(resources);
    }

    public static String formatDuration(long millis) {
        return kit.android.base.util.display.DensityUtils.formatDuration(millis);
    }

    public static List<StickerPack> getStickerPacks(Context context) {
        return kit.android.base.util.display.DensityUtils.loadStickerPacks(context);
    }

    public static void showToast(Activity activity, int textRes) {
        kit.android.base.util.display.DensityUtils.showToast(activity, textRes);
    }

    /** Sizes, toasts, crypto and gallery loading as the screens call them. */
    public static final class DensityUtils {
        private DensityUtils() {
        }

        public static int dpToPx(int dp, Context context) {
            return Math.round(kit.android.base.util.display.DensityUtils.dpToPx(dp, context));
        }

        public static int dpToPxInt(int dp, Context context) {
            return dpToPx(dp, context);
        }

        public static float toPx(int dp, Context context) {
            return kit.android.base.util.display.DensityUtils.dpToPx(dp, context);
        }

        public static float convertDpToPixel(float dp, Context context) {
            return kit.android.base.util.display.DensityUtils.dpToPx(dp, context);
        }

        public static float convertDpToPixel(int dp, Context context) {
            return kit.android.base.util.display.DensityUtils.dpToPx(dp, context);
        }

        public static float spToPx(Context context, float sp) {
            return kit.android.base.util.display.DensityUtils.spToPx(context, sp);
        }

        public static int getStatusBarHeight(Resources resources) {
            return kit.android.base.util.display.DensityUtils.getStatusBarHeight(resources);
        }

        public static String formatDuration(long millis) {
            return kit.android.base.util.display.DensityUtils.formatDuration(millis);
        }

        public static String getMimeType(String path) {
            return kit.android.base.util.display.DensityUtils.getMimeType(path);
        }

        public static void showToast(Activity activity, int textRes) {
            kit.android.base.util.display.DensityUtils.showToast(activity, textRes);
        }

        public static void showMessage(Activity activity, int textRes) {
            kit.android.base.util.display.DensityUtils.showToast(activity, textRes);
        }

        public static List<StickerPack> loadStickerPacks(Context context) {
            return kit.android.base.util.display.DensityUtils.loadStickerPacks(context);
        }

        public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
            return kit.android.base.util.display.DensityUtils.encrypt(key, data);
        }

        public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
            return kit.android.base.util.display.DensityUtils.decrypt(key, data);
        }

        public static byte[] encryptAes(String key, byte[] data) throws Exception {
            return kit.android.base.util.display.DensityUtils.encryptAes(key, data);
        }

        public static String hashKey(String secret) {
            return kit.android.base.util.display.DensityUtils.hashKey(secret);
        }

        public static String encode(byte[] data) {
            return kit.android.base.util.display.DensityUtils.encode(data);
        }

        public static byte[] decode(String text) {
            return kit.android.base.util.display.DensityUtils.decode(text);
        }

        public static byte[] toBytes(String text) {
            return kit.android.base.util.display.DensityUtils.toBytes(text);
        }

        public static String toHex(byte[] data) {
            return kit.android.base.util.display.DensityUtils.toHex(data);
        }

        public static String toShaUrl(String url) {
            return kit.android.base.util.display.DensityUtils.toShaUrl(url);
        }

        /** Emits the device's albums (all media first) and completes. */
        public static void loadAlbums(Context context, ObservableEmitter<? super Album> emitter) {
            MediaStoreLoader.loadAlbums(context, emitter);
        }

        public static Observable<List<Media>> loadMedia(Context context, Album album) {
            return MediaStoreLoader.loadMedia(context, album);
        }

        public static Observable<List<Media>> loadAlbumMedia(Context context, Album album) {
            return MediaStoreLoader.loadMedia(context, album);
        }

        public static Comparator<Media> getComparator(SortColumn column) {
            return MediaStoreLoader.comparator(column);
        }
    }

    /** Same sizes as {@link DensityUtils}, reached through {@code DisplayUtils.Companion}. */
    public static final class Companion {
        private Companion() {
        }

        public static float dpToPx(int dp, Context context) {
            return kit.android.base.util.display.DensityUtils.dpToPx(dp, context);
        }

        public static int getStatusBarHeight(Resources resources) {
            return kit.android.base.util.display.DensityUtils.getStatusBarHeight(resources);
        }

        public static void showKeyboard(Context context, View view) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static final class Density {
        private Density() {
        }

        public static float dpToPx(int dp, Context context) {
            return kit.android.base.util.display.DensityUtils.dpToPx(dp, context);
        }
    }

    public static final class StatusBar {
        private StatusBar() {
        }

        public static int getHeight(Resources resources) {
            return kit.android.base.util.display.DensityUtils.getStatusBarHeight(resources);
        }
    }

    public static final class Metrics {
        private Metrics() {
        }

        public static int getStatusBarHeight(Resources resources) {
            return kit.android.base.util.display.DensityUtils.getStatusBarHeight(resources);
        }
    }

    public static final class Hash {
        private Hash() {
        }

        /** Name part of a per-account file: the SHA-256 (hex) of the account hash. */
        public static String hashName(String hash) {
            return kit.android.base.util.display.DensityUtils.hash(hash == null ? "" : hash);
        }
    }

    /** Bot file keys and checks. */
    public static final class DeviceUtils {
        private DeviceUtils() {
        }

        /** The bot's secret key (Base64) as bytes, as the chat reads it for a bot file's key. */
        public static byte[] deriveKey(String secret) {
            return kit.android.base.util.display.DensityUtils.decode(secret);
        }

        public static byte[] readBytes(File file) throws Exception {
            try (InputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        }

        /** A file's hash as sent by bots (h): SHA-256 of its bytes, in Base64 as the chat checks it. */
        public static String toHexString(byte[] data) {
            return kit.android.base.util.display.DensityUtils.encode(kit.android.base.util.display.DensityUtils.sha256(data));
        }
    }

    /**
     * The multipart "data" encoding of the signed requests: encrypt(key, bytes) with the key text
     * as UTF-8 bytes (see {@link DensityUtils}), then Base64.
     */
    public static final class Codec {
        private Codec() {
        }

        public static byte[] encrypt(String key, byte[] data) throws Exception {
            return kit.android.base.util.display.DensityUtils.encryptAes(key, data);
        }

        public static String encode(byte[] data) {
            return kit.android.base.util.display.DensityUtils.encode(data);
        }
    }
}

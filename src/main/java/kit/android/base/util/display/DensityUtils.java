package kit.android.base.util.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Base64;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.android.library.ui.sticker.Sticker;
import com.android.library.ui.sticker.StickerPack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.json.JSONObject;

/**
 * Screen density and status bar sizes, short toasts, the sticker packs in the assets, and the
 * app's symmetric encryption of message, poll and bot payloads.
 *
 * Encryption: AES/CBC/PKCS5Padding; a 16-, 24- or 32-byte key is used as it is, any other key
 * through its SHA-256; a random 16-byte IV leads the cipher text. Text forms are Base64 (no wrap).
 */
public class DensityUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    // ---------------------------------------------------------------------------------------
    // Sizes.

    public static float dpToPx(int dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPxInt(int dp, Context context) {
        return Math.round(dpToPx(dp, context));
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float toPixels(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The standard action bar height (56 dp). */
    public static int getActionBarHeight(Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, resources.getDisplayMetrics()));
    }

    // ---------------------------------------------------------------------------------------
    // Text.

    /** A length in milliseconds as mm:ss (h:mm:ss from an hour on). */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0L, millis) / 1000L;
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return type == null ? "application/octet-stream" : type;
    }

    public static void showToast(Activity activity, int textRes) {
        Toast.makeText(activity, textRes, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Activity activity, int textRes) {
        showToast(activity, textRes);
    }

    // ---------------------------------------------------------------------------------------
    // Stickers: every asset folder with a numeric name is a pack (the name is its identifier). Its
    // contents.json, when present, gives the pack's name ("name") and tab icon ("tray_image_file");
    // the other PNGs are then stickers too. Without it the folder names the pack, its GIFs are the
    // stickers and its first PNG is the tab icon (kept in publisher).

    public static List<StickerPack> loadStickerPacks(Context context) {
        List<StickerPack> packs = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            String[] folders = assets.list("");
            if (folders == null) {
                return packs;
            }
            Arrays.sort(folders);
            String previous = null;
            for (String entry : folders) {
                // A device lists the root's folders; Robolectric lists every file under the root
                // ("1/a.png"), so the folder is the entry's first segment, taken once.
                String folder = entry.split("/")[0];
                if (folder.equals(previous) || !folder.matches("\\d+")) {
                    continue;
                }
                previous = folder;
                String[] files = assets.list(folder);
                if (files == null || files.length == 0) {
                    continue;
                }
                Arrays.sort(files);
                String name = folder;
                String icon = "";
                if (Arrays.asList(files).contains("contents.json")) {
                    StringBuilder text = new StringBuilder();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(folder + "/contents.json"), StandardCharsets.UTF_8))) {
                        for (String line; (line = reader.readLine()) != null; ) {
                            text.append(line);
                        }
                    }
                    JSONObject contents = new JSONObject(text.toString());
                    name = contents.optString("name", folder);
                    icon = contents.optString("tray_image_file", "");
                }
                boolean pngStickers = !icon.isEmpty();
                List<Sticker> stickers = new ArrayList<>();
                for (String file : files) {
                    String lower = file.toLowerCase(Locale.ROOT);
                    if (lower.endsWith(".gif") || (pngStickers && lower.endsWith(".png") && !file.equals(icon))) {
                        Sticker sticker = new Sticker(folder + "/" + file, file, file);
                        sticker.keywords = new ArrayList<>();
                        try (InputStream in = assets.open(folder + "/" + file)) {
                            sticker.size = in.available();
                        } catch (Exception ignored) {
                        }
                        stickers.add(sticker);
                    } else if (lower.endsWith(".png") && icon.isEmpty()) {
                        icon = file;
                    }
                }
                StickerPack pack = new StickerPack(folder, name, icon);
                pack.setStickers(stickers);
                packs.add(pack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packs;
    }

    // ---------------------------------------------------------------------------------------
    // Encodings and hashes.

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return toHex(sha256(toBytes(text)));
    }

    /** The key text for {@link #encryptAes}: the SHA-256 (hex) of the secret. */
    public static String hashKey(String secret) {
        return hash(secret);
    }

    /** Cache name of a URL: its SHA-256 (hex). */
    public static String toShaUrl(String url) {
        return hash(url);
    }

    /** SHA-256 of a file's bytes. */
    public static byte[] hashFile(File file) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                md.update(buffer, 0, read);
            }
        }
        return md.digest();
    }

    /** A new 32-character key (letters and digits), as bytes. */
    public static byte[] generateKey() {
        SecureRandom random = new SecureRandom();
        byte[] key = new byte[32];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length()));
        }
        return key;
    }

    private static SecretKeySpec secretKey(byte[] key) {
        if (key.length == 16 || key.length == 24 || key.length == 32) {
            return new SecretKeySpec(key, "AES");
        }
        return new SecretKeySpec(sha256(key), "AES");
    }

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return out;
    }

    public static byte[] decrypt(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }

    public static byte[] encryptAes(String key, byte[] data) throws Exception {
        return encrypt(toBytes(key), data);
    }

    /** Members reached through {@code DensityUtils.Companion}. */
    public static final class Companion {
        private Companion() {
        }

        public static byte[] decodeKey(String text) {
            return decode(text);
        }

        public static String encodeKey(byte[] data) {
            return encode(data);
        }

        /** The file's SHA-256, sent as the file's hash key. */
        public static byte[] encodeFile(File file) throws Exception {
            return hashFile(file);
        }

        public static int getStatusBarHeight(Resources resources) {
            return DensityUtils.getStatusBarHeight(resources);
        }
    }
}

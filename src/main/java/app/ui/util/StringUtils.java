package app.ui.util;

import android.text.TextUtils;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers for search and list sections: accent folding (Vietnamese đ/Đ included),
 * section letters, empty checks and durations.
 */
public final class StringUtils {

    private static final Pattern MARKS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    private StringUtils() {
    }

    /** The text without accents: "Đặng Ánh" gives "Dang Anh". */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return MARKS.matcher(decomposed).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
    }

    public static String removeAccents(String text) {
        return normalize(text);
    }

    public static String deAccent(String text) {
        return normalize(text);
    }

    /** The list section of a name's first letter: the letter without accent, "#" for the rest. */
    public static String normalizeKey(String firstLetter) {
        String key = normalize(firstLetter).toUpperCase(Locale.ROOT);
        if (key.isEmpty() || !Character.isLetter(key.charAt(0)) || key.charAt(0) > 'Z') {
            return "#";
        }
        return key.substring(0, 1);
    }

    public static String normalizeSectionKey(String firstLetter) {
        return normalizeKey(firstLetter);
    }

    public static String getIndexLetter(String firstLetter) {
        return normalizeKey(firstLetter);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** A length in seconds as mm:ss (h:mm:ss from an hour on). */
    public static String formatDuration(long seconds) {
        long s = Math.max(0L, seconds);
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, sec) : String.format(Locale.US, "%02d:%02d", m, sec);
    }
}

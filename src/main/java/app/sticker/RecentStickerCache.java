/*
 * Stores the recently used sticker list in the private "sticker" SharedPreferences file as one
 * comma-joined string, encoded through ByteFileWriter under an encoded key. A lazily created
 * singleton holds the application context, preferences and editor. saveRecentStickers joins and
 * writes the list; loadRecentStickers reads, decodes and splits the same key. Both methods catch
 * and print every exception, so a failed load returns an empty or partly filled list.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.crypto.ByteFileWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RecentStickerCache {

    public static volatile RecentStickerCache instance;
    public final Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public final static Object lock = new Object();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the context argument is ignored once the instance exists.
     */
    public static RecentStickerCache getInstance(final Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RecentStickerCache(context);
                }
            }
        }
        return instance;
    }

    public void saveRecentStickers(List<String> stickers) {
        StringBuilder sb = new StringBuilder();
        // Joins with commas, e.g. ["a/1.png", "b/2.png"] becomes "a/1.png,b/2.png"; an empty list
        // stores an empty string, and an entry containing a comma comes back as two entries on
        // load.
        for (int i = 0; i < stickers.size(); i++) {
            sb.append(stickers.get(i));
            if (i < stickers.size() - 1) {
                sb.append(",");
            }
        }
        try {
            String data = sb.toString();
            String key = ByteFileWriter.encodeKey("recent_sticker");
            String desKey = ByteFileWriter.encode(key, data);
            editor.putString(key, desKey);
            // commit writes synchronously on the calling thread, and its boolean result is
            // discarded.
            editor.commit();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public List<String> loadRecentStickers() {
        List<String> recentStickers = new ArrayList<>();
        try {
            String key = ByteFileWriter.encodeKey("recent_sticker");
            String value = preferences.getString(key, "");
            value = ByteFileWriter.decode(key, value);
            // StringTokenizer drops empty tokens, so an empty stored value or doubled commas add
            // no entries.
            StringTokenizer tokenizer = new StringTokenizer(value, ",");
            while (tokenizer.hasMoreTokens()) {
                try {
                    String str = tokenizer.nextToken();
                    recentStickers.add(str);
                } catch (NumberFormatException e) {
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return recentStickers;
    }

    @SuppressLint("CommitPrefEdits")
    public RecentStickerCache(final Context context) {
        // The application context lives as long as the process, so the static instance does not
        // hold on to whatever shorter-lived context the caller passed.
        this.context = context.getApplicationContext();
        if (this.context != null) {
            this.preferences = this.context.getSharedPreferences("sticker", Context.MODE_PRIVATE);
            this.editor = preferences.edit();
        }
    }
}

package app.chat.kit.input.emoji.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently used emojis (newest first), kept in the "emojicon" preferences as values joined by
 * '~' under "recent_emojis", and the soft keyboard height the emoji panel takes.
 */
public class EmojiManager extends ArrayList<Emojicon> {
    private static final String PREFERENCE_NAME = "emojicon";
    private static final String PREF_RECENTS = "recent_emojis";
    private static final String PREF_KEYBOARD_HEIGHT = "keyboard_height";
    private static final int MAX_RECENTS = 40;
    /** The panel height, in dp, until a keyboard height has been saved. */
    private static final int DEFAULT_HEIGHT_DP = 260;

    /**
     * The standard emojis the panel offers after the recent ones: the Unicode emoticon faces
     * (U+1F600..U+1F64F), then hands, hearts and a few common symbols.
     */
    private static final int[][] RANGES = {
            {0x1F600, 0x1F64F}, {0x1F910, 0x1F92F}, {0x1F44A, 0x1F450}, {0x1F493, 0x1F49F},
            {0x2764, 0x2764}, {0x1F525, 0x1F525}, {0x1F389, 0x1F38A}, {0x1F381, 0x1F382},
            {0x2B50, 0x2B50}, {0x1F31F, 0x1F31F}, {0x1F339, 0x1F339}, {0x1F37A, 0x1F37B},
            {0x1F4A9, 0x1F4A9}, {0x1F4AF, 0x1F4AF}};

    private static EmojiManager instance;
    private static List<Emojicon> all;

    private final Context context;

    private EmojiManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String saved = prefs().getString(PREF_RECENTS, "");
        if (!TextUtils.isEmpty(saved)) {
            for (String value : saved.split("~")) {
                if (!value.isEmpty()) {
                    add(new Emojicon(value));
                }
            }
        }
    }

    public static synchronized EmojiManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmojiManager(context);
        }
        return instance;
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** The last saved soft keyboard height in pixels, 0 before any was saved. */
    public int getKeyboardHeight() {
        return prefs().getInt(PREF_KEYBOARD_HEIGHT, 0);
    }

    public void saveKeyboardHeight(int height) {
        prefs().edit().putInt(PREF_KEYBOARD_HEIGHT, height).apply();
    }

    /** The panel height: the saved keyboard height, or 260dp while none of 100px or more is saved. */
    public int getDefaultHeight() {
        int saved = getKeyboardHeight();
        if (saved >= 100) {
            return saved;
        }
        return Math.round(DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Moves {@code emojicon} to the front of the recent list, which keeps at most 40, and saves the
     * list under "recent_emojis" as the constructor reads it.
     */
    public void push(Emojicon emojicon) {
        remove(emojicon);
        add(0, emojicon);
        while (size() > MAX_RECENTS) {
            remove(size() - 1);
        }
        StringBuilder saved = new StringBuilder();
        for (Emojicon recent : this) {
            saved.append(saved.length() > 0 ? "~" : "").append(recent.value);
        }
        prefs().edit().putString(PREF_RECENTS, saved.toString()).apply();
    }

    public static synchronized List<Emojicon> getAll() {
        if (all == null) {
            all = new ArrayList<>();
            for (int[] range : RANGES) {
                for (int cp = range[0]; cp <= range[1]; cp++) {
                    all.add(new Emojicon(new String(Character.toChars(cp))));
                }
            }
        }
        return all;
    }
}

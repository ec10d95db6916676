/*
 * Replaces emoticons with emoji. It splits the input on single spaces, looks each word up in a
 * shared map and rejoins the words with spaces. The map is filled inside replaceEmoticons the
 * first time it runs, so it is empty before any call.
 */
package app.ui.mention.span;

import android.util.Patterns;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Replaces text emoticons with emoji.
 */
public class EmojiReplacer {

    // Regex pattern for matching phone numbers.
    public static final String PHONE_PATTERN = android.util.Patterns.PHONE.pattern();

    // Regex pattern for matching email addresses.
    public static final String EMAIL_PATTERN = android.util.Patterns.EMAIL_ADDRESS.pattern();

    /**
     * Public and mutable, and filled only while empty, so any entry added before the first call
     * stops the defaults from loading.
     */
    public static Map<String, String> EMOTICONS = new HashMap<>();


    // Function to replace emoticon words in a text with the corresponding emoji.
    public static String replaceEmoticons(String s) {
        // Splitting on one space keeps runs of spaces as empty words, which come back as the same
        // spaces, so "a  b" stays "a  b". Leading spaces are lost to the final trim, and trailing
        // ones to split, which drops trailing empty strings. A null input throws
        // NullPointerException here.
        String[] words = s.split(" ");
        StringBuilder sc = new StringBuilder();
        for (String w : words) {
            // split always yields at least one word, so even an empty string reaches this check,
            // and the map is filled on the first word of the first call.
            if (EMOTICONS.isEmpty()) {
                EMOTICONS.put(":)", "\uD83D\uDE42");
                EMOTICONS.put("(:", "\uD83D\uDE43");
                EMOTICONS.put(";)", "\uD83D\uDE09");
                EMOTICONS.put(":~", "\uD83D\uDE16");
                EMOTICONS.put(":')", "\uD83D\uDE02");
                EMOTICONS.put(":cwl", "\uD83D\uDE02");
                EMOTICONS.put("8-)", "\uD83D\uDE0E");
                EMOTICONS.put(":(", "\uD83D\uDE41");
                EMOTICONS.put(":((", "\uD83D\uDE2D");
                EMOTICONS.put(":$", "\uD83D\uDE0C");
                EMOTICONS.put(":z", "\uD83D\uDE34");
                EMOTICONS.put(";(", "\uD83D\uDE22");
                EMOTICONS.put(":-h", "\uD83D\uDE21");
                EMOTICONS.put(":p", "\uD83D\uDE1B");
                EMOTICONS.put(";p", "\uD83D\uDE1C");
                EMOTICONS.put(":d", "\uD83D\uDE01");
                EMOTICONS.put(":o", "\uD83D\uDE2E");
                EMOTICONS.put(";-)", "\uD83D\uDE0A");
                EMOTICONS.put(":-*", "\uD83D\uDE18");
                EMOTICONS.put(";-d", "\uD83D\uDE00");
                EMOTICONS.put(";g", "\uD83E\uDD14");
                EMOTICONS.put(";?", "\uD83E\uDD14");
                EMOTICONS.put("|-)", "\uD83D\uDE15");
                EMOTICONS.put(":/", "\uD83D\uDE15");
                EMOTICONS.put(":!", "\uD83D\uDE0B");
                EMOTICONS.put(":D;", "\uD83D\uDE00");
                EMOTICONS.put(":-o", "\uD83E\uDD71");
                EMOTICONS.put(";-x", "\uD83E\uDD2B");
                EMOTICONS.put("x.x", "\uD83D\uDE35");
                EMOTICONS.put("<3", "\u2764\uFE0F");
                EMOTICONS.put("</3", "\uD83D\uDC94");
                EMOTICONS.put(":-handclap", "\uD83D\uDC4F");
                EMOTICONS.put(":-bye", "\uD83D\uDD90\uFE0F");
                EMOTICONS.put(":-hug", "\uD83E\uDD17");
                EMOTICONS.put(":-beer", "\uD83C\uDF7A");
                EMOTICONS.put(":-rose", "\uD83C\uDF39");
                EMOTICONS.put(":-fade", "\uD83E\uDD40");
                EMOTICONS.put(":-bd", "\uD83D\uDD2A");
                EMOTICONS.put(":-boom", "\uD83D\uDCA3");
                EMOTICONS.put(":-cake", "\uD83C\uDF82");
                EMOTICONS.put(":-heart", "\uD83E\uDDE1\uD83D\uDC9B\uD83D\uDC9A\uD83D\uDC99\uD83D\uDC9C");
                EMOTICONS.put(":-break", "\uD83D\uDC94");
                EMOTICONS.put(":-shit", "\uD83D\uDCA9");
                EMOTICONS.put(":poop:", "\uD83D\uDCA9");
                EMOTICONS.put(":-flag", "\uD83C\uDDFB\uD83C\uDDF3");
                EMOTICONS.put(":-strong", "\uD83D\uDCAA");
                EMOTICONS.put(":y:", "\uD83D\uDC4D");
                EMOTICONS.put(":-like", "\uD83D\uDC4D");
                EMOTICONS.put(":-dislike", "\uD83D\uDC4E");
                EMOTICONS.put(":-weak", "\uD83D\uDC4E");
                EMOTICONS.put(":-ok", "\uD83D\uDC4C");
                EMOTICONS.put(":-punch", "\uD83D\uDC4A");
                EMOTICONS.put(":-loveu", "\uD83E\uDD1F");
                EMOTICONS.put(":-waving", "\uD83D\uDC4B");
                EMOTICONS.put(":-handshake", "\uD83E\uDD1D");
                EMOTICONS.put(":-kowtow", "\uD83D\uDE4F");
                EMOTICONS.put(":-cheer", "\uD83E\uDD42");
                EMOTICONS.put(":-gift", "\uD83C\uDF81");
            }
            // Each word is lowercased with Locale.ROOT before the lookup, so ":P" finds the ":p"
            // entry. Unmatched words stay as typed, case included. Matching is whole-word only, so
            // "hi:)" is left alone, while "Hi :) there" becomes "Hi", the ":)" value and "there".
            sc.append(EMOTICONS.getOrDefault(w.toLowerCase(Locale.ROOT), w)).append(" ");
        }
        // Removes the space appended after the last word.
        return sc.toString().trim();
    }
}

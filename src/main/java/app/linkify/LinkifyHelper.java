/*
 * Finds web URLs and email addresses in text and returns them as LinkSpans with overlaps pruned.
 * findLinks calls addLinks once for each kind set in the Linkify mask, and each pass appends to
 * one shared list with the URL scheme normalised. It then sorts the list with LinkSpanComparator
 * and walks adjacent pairs, dropping the contained or shorter span where two overlap. containsUrl
 * is a separate yes/no check with its own pattern.
 */
package app.linkify;

import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Patterns;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyHelper {

    // Rejects matches directly preceded by an @ sign, such as the domain part of a mention
    public static final Linkify.MatchFilter noMentionFilter = new Linkify.MatchFilter() {
        public final boolean acceptMatch(CharSequence s, int start, int end) {
            // At offset 0 there is no preceding character to test, so the match is accepted.
            if (start == 0) return true;
            return s.charAt(start - 1) != '@';
        }
    };

    /**
     * Check if a text contains url link
     */
    public static boolean containsUrl(String text) {
        if (TextUtils.isEmpty(text)) return false;
        // The final character class leaves out '.', ',', ';', ':', '!' and '?', so trailing
        // sentence punctuation is not part of the match; the pattern is compiled again on every
        // call.
        String regex = "\\b(https?|ftp|http)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern patternObj = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher linkMatcher = patternObj.matcher(text);
        return linkMatcher.find();
    }

    public static final void addLinks(ArrayList<LinkSpan>  links, String text, Pattern p, String[] schemes, Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
        Matcher m = p.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            if (matchFilter == null || matchFilter.acceptMatch(text, start, end)) {
                LinkSpan spec = new LinkSpan();
                String url = m.group(0);


                if (transformFilter != null) {
                    url = transformFilter.transformUrl(m, url);
                }

                boolean existed = false;

                for (int i = 0; i < schemes.length; i++) {
                    if (url.regionMatches(true, 0, schemes[i], 0, schemes[i].length())) {
                        existed = true;
                        // A case-insensitive match that is not exact is rewritten to the listed
                        // spelling of the scheme.
                        if (!url.regionMatches(false, 0, schemes[i], 0, schemes[i].length())) {
                            url = schemes[i] + url.substring(schemes[i].length());
                        }
                        break;
                    }
                }

                // With no listed scheme found, the first one is prepended as the default.
                if (!existed && schemes.length > 0) {
                    url = schemes[0] + url;
                }

                spec.url = url;
                spec.start = start;
                spec.end = end;

                links.add(spec);
            }
        }
    }

    /**
     * Only the WEB_URLS and EMAIL_ADDRESSES bits of mask are read. An empty list comes back if
     * neither is set or nothing matches.
     */
    public static ArrayList<LinkSpan> findLinks(@NonNull String text, int mask) {
        ArrayList<LinkSpan> spanArrayList = new ArrayList<>();

        if ((mask & Linkify.WEB_URLS) != 0) {
            String[] schemes = {"http://", "https://", "rtsp://"};
            addLinks(spanArrayList, text, Patterns.WEB_URL, schemes, noMentionFilter, null);
        }

        if ((mask & Linkify.EMAIL_ADDRESSES) != 0) {
            addLinks(spanArrayList, text, Patterns.EMAIL_ADDRESS, new String[] { "mailto:"}, null, null);
        }

        // Sorting puts overlapping spans next to each other, with the longer one first when starts
        // tie.
        Collections.sort(spanArrayList, new LinkSpanComparator());
        int max = spanArrayList.size() - 1;

        // i advances only when nothing is removed, so after a removal the same index is compared
        // with its new neighbour; max tracks the last valid index.
        for (int i = 0; i < max; ) {
            LinkSpan span1 = spanArrayList.get(i);
            LinkSpan span2 = spanArrayList.get(i + 1);
            int remove = -1;

            // After sorting, span1.start <= span2.start always holds, so this tests only whether
            // span1 runs past span2's start.
            if ((span1.start <= span2.start) && (span1.end > span2.start)) {

                // Examples: [0,10) and [3,8): span2 lies inside span1 and is dropped. [0,5) and
                // [3,12): lengths 5 and 9, so span1 is dropped. For equal lengths neither span is
                // removed, and i moves on.
                if (span2.end <= span1.end) {
                    remove = i + 1;
                } else if ((span1.end - span1.start) > (span2.end - span2.start)) {
                    remove = i + 1;
                } else if ((span1.end - span1.start) < (span2.end - span2.start)) {
                    remove = i;
                }

                if (remove != -1) {
                    spanArrayList.remove(remove);
                    max--;
                    continue;
                }
            }
            i++;
        }

        return spanArrayList;
    }

}

/*
 * Orders LinkSpans by ascending start; for equal starts the larger end comes first, so an
 * enclosing span sorts before the spans it contains.
 */
package app.linkify;

import java.util.Comparator;

public class LinkSpanComparator implements Comparator {
    public int compare(Object a1, Object a2) {
        // The raw Comparator casts blindly, so any element that is not a LinkSpan throws
        // ClassCastException.
        LinkSpan a = (LinkSpan)a1;
        LinkSpan b = (LinkSpan)a2;
        if (a.start < b.start) {
            return -1;
        } else {
            if (a.start > b.start) {
                return 1;
            } else {
                if (a.end < b.end) {
                    return 1;
                } else if (a.end > b.end) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }
}

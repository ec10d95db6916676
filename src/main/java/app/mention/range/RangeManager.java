/*
 * Holds the mutable list of text ranges; ensureRanges recreates an empty list when the public
 * field has been set to null.
 */
package app.mention.range;

import java.util.ArrayList;

public class RangeManager {
    public ArrayList<TextRange> ranges;

    public RangeManager() {
        ranges = new ArrayList<>();
    }

    public final void ensureRanges() {
        if (ranges == null) {
            ranges = new ArrayList<>();
        }
    }
}

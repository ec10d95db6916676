/*
 * A span of text from start to end whose instances sort by start ascending; end plays no part in
 * the order.
 */
package app.mention.range;

import androidx.annotation.NonNull;

public class TextRange implements Comparable {
    public int start;
    public int end;
    public TextRange(int startIndex, int endIndex) {
        this.start = startIndex;
        this.end = endIndex;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        TextRange range2 = (TextRange) o;
        return start - range2.start;
    }
}

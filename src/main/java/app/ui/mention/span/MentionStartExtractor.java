/*
 * A singleton int extractor that returns a MentionInfo's start offset; passing any other type
 * throws ClassCastException.
 */
package app.ui.mention.span;

import java.util.function.ToIntFunction;

public final class MentionStartExtractor implements ToIntFunction {
    public static final MentionStartExtractor INSTANCE = new MentionStartExtractor();

    private MentionStartExtractor() {
    }

    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        return ((MentionInfo) obj).start;
    }
}

/*
 * A TextRange that also carries a style listener, whose interface declares no methods.
 */
package app.mention.range;

public class MentionRange extends app.mention.range.TextRange {
    public interface MentionStyleListener {

    }
    public MentionStyleListener listener;
    public MentionRange(int startIndex, int endIndex) {
        super(startIndex, endIndex);
    }
}
